// Stand-in for DT Exchange (Fyber) SDK's com.fyber.inneractive.sdk.external.InneractiveAdManager (not served).
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static int logLevel;
    public static Boolean lgpdConsent;
    private static Boolean gdprConsent;
    private static String gdprConsentString;
    public static String dalteTraString;

    public static void setLogLevel(int level) { logLevel = level; }

    public static void setLgpdConsent(boolean consent) { lgpdConsent = consent; }

    public static void setGdprConsent(boolean consent) { gdprConsent = consent; }

    public static Boolean getGdprConsent() { return gdprConsent; }

    public static void setGdprConsentString(String value) { gdprConsentString = value; }

    public static String getGdprConsentString() { return gdprConsentString; }

    public static void setDalteTraString(String value) { dalteTraString = value; }
}
