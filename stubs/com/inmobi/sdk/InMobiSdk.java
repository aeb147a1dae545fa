// Stand-in for the InMobi SDK's com.inmobi.sdk.InMobiSdk (not served): keeps what it is told; init completes at once.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    public enum LogLevel { NONE, ERROR, DEBUG }

    public static LogLevel logLevel = LogLevel.NONE;
    public static Boolean ageRestricted;
    public static String accountId;
    public static JSONObject gdprConsent;

    public static void setLogLevel(LogLevel level) { logLevel = level; }

    public static void setIsAgeRestricted(boolean value) { ageRestricted = value; }

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        InMobiSdk.accountId = accountId;
        gdprConsent = consent;
        listener.onInitializationComplete(null);
    }

    public static void updateGDPRConsent(JSONObject consent) { gdprConsent = consent; }

    /**
     * A fixed "0" comes back, whereas the InMobi SDK answers its own version string.
     */
    public static String getVersion() { return "0"; }
}
