// Stand-in for the Verve HyBid SDK's net.pubnative.lite.sdk.HyBid (not served).
package net.pubnative.lite.sdk;

public class HyBid {
    private static boolean testMode;

    public static void setTestMode(boolean enabled) { testMode = enabled; }

    public static boolean isTestMode() { return testMode; }
}
