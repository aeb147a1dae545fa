// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener (not served).
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxNativeAdAdapterListener {
    void onNativeAdLoadFailed(MaxAdapterError error);
}
