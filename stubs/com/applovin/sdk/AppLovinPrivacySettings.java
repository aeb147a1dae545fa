// Stand-in for AppLovin SDK's com.applovin.sdk.AppLovinPrivacySettings (not served): keeps the flags it is told.
package com.applovin.sdk;

import android.content.Context;

/**
 * The flags live only in static fields of this process and the context is ignored, whereas the SDK
 * stores them on the device.
 */
public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;
    private static Boolean doNotSell;

    public static void setHasUserConsent(boolean consent, Context context) { hasUserConsent = consent; }

    public static boolean hasUserConsent(Context context) { return Boolean.TRUE.equals(hasUserConsent); }

    public static boolean isUserConsentSet(Context context) { return hasUserConsent != null; }

    public static void setDoNotSell(boolean value, Context context) { doNotSell = value; }

    public static boolean isDoNotSell(Context context) { return Boolean.TRUE.equals(doNotSell); }

    public static boolean isDoNotSellSet(Context context) { return doNotSell != null; }
}
