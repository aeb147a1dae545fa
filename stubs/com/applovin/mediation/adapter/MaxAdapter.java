// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.adapter.MaxAdapter (not served).
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {
    /**
     * This stub has two outcomes only, while the MAX SDK adds states such as INITIALIZING.
     */
    enum InitializationStatus { INITIALIZED_FAILURE, INITIALIZED_SUCCESS }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener);

    String getSdkVersion();

    String getAdapterVersion();

    void onDestroy();
}
