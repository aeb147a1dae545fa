// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener (not served).
package com.applovin.mediation.adapter.listeners;

import android.view.View;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxAdViewAdapterListener {
    void onAdViewAdLoaded(View adView);

    void onAdViewAdLoadFailed(MaxAdapterError error);
}
