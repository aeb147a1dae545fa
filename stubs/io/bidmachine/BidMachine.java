// Stand-in for the BidMachine SDK's io.bidmachine.BidMachine (not served): keeps what it is told; initialize
// starts it at once and tells its callback.
package io.bidmachine;

public class BidMachine {
    public static boolean loggingEnabled;
    public static boolean testMode;
    public static Boolean nonPersonalized;

    private static boolean initialized;

    public static boolean isInitialized() { return initialized; }

    /**
     * context and sellerId are ignored here, while the SDK needs the seller id.
     */
    public static void initialize(android.content.Context context, String sellerId, InitializationCallback callback) {
        initialized = true;
        if (callback != null) callback.onInitialized();
    }

    public static void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }

    public static void setTestMode(boolean enabled) { testMode = enabled; }

    public static void setNonPersonalized(boolean value) { nonPersonalized = value; }
}
