// Stand-in for Amazon Publisher Services' com.amazon.device.ads.AdRegistration (not served).
package com.amazon.device.ads;

public class AdRegistration {
    private static boolean testMode;
    private static boolean logging;

    public static void enableTesting(boolean enabled) { testMode = enabled; }

    public static boolean isTestMode() { return testMode; }

    /**
     * This stub stores a flag that nothing reads, whereas APS turns on SDK logging.
     */
    public static void enableLogging(boolean enabled) { logging = enabled; }
}
