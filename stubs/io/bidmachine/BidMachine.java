// Stand-in for the BidMachine SDK's io.bidmachine.BidMachine (not served): keeps what it is told.
package io.bidmachine;

public class BidMachine {
    public static boolean loggingEnabled;
    public static boolean testMode;
    public static Boolean nonPersonalized;

    public static void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }

    public static void setTestMode(boolean enabled) { testMode = enabled; }

    public static void setNonPersonalized(boolean value) { nonPersonalized = value; }
}
