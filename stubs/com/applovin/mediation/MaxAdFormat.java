// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAdFormat (not served).
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0);

    private final String label;

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, int widthDp, int heightDp) {
        this.label = label;
        this.size = new AppLovinSdkUtils.Size(widthDp, heightDp);
    }

    /** The stand-in's network serves the format's standard size at every width. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) { return size; }

    /**
     * Ignores widthDp, unlike the MAX SDK, which derives an adaptive banner height from that
     * width.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) { return size; }

    public String getLabel() { return label; }
}
