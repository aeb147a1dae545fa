// Stand-in for Unity Ads' com.unity3d.ads.UnityAds (not served).
package com.unity3d.ads;

public class UnityAds {
    private static boolean debugMode;

    public static void setDebugMode(boolean enabled) { debugMode = enabled; }

    public static boolean getDebugMode() { return debugMode; }
}
