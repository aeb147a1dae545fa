// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAdRequestListener (not served).
package com.applovin.mediation;

public interface MaxAdRequestListener {
    void onAdRequestStarted(String adUnitId);
}
