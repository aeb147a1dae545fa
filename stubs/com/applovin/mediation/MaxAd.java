// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAd (not served).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();
}
