// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAd (not served).
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    /** What the impression paid (USD); 0 where the stand-in does not price its ad. */
    default double getRevenue() { return 0; }

    /** The waterfall the ad was loaded through; null where the stand-in keeps none. */
    default MaxAdWaterfallInfo getWaterfall() { return null; }
}
