// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxError (not served).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    /** The waterfall the failed load went through; null where the stand-in keeps none. */
    default MaxAdWaterfallInfo getWaterfall() { return null; }
}
