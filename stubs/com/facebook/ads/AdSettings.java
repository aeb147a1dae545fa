// Stand-in for Meta Audience Network's com.facebook.ads.AdSettings (not served): keeps what it is told.
package com.facebook.ads;

/**
 * The public static fields only record what was set so it can be read back; the SDK's class
 * exposes no such fields.
 */
public class AdSettings {
    public static String[] dataProcessingOptions;
    public static int dataProcessingCountry;
    public static int dataProcessingState;
    public static boolean debugBuild;
    private static boolean testMode;

    public static void setDataProcessingOptions(String[] options) { setDataProcessingOptions(options, 0, 0); }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
    }

    public static void setDebugBuild(boolean value) { debugBuild = value; }

    public static void setTestMode(boolean value) { testMode = value; }

    public static boolean isTestMode(android.content.Context context) { return testMode; }
}
