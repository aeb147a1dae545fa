// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAdWaterfallInfo (not served): the waterfall a
// load went through (its name and how long it took).
package com.applovin.mediation;

public interface MaxAdWaterfallInfo {
    String getName();

    long getLatencyMillis();
}
