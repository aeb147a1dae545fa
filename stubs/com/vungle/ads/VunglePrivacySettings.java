// Stand-in for the Vungle (Liftoff) SDK's com.vungle.ads.VunglePrivacySettings (not served).
package com.vungle.ads;

/**
 * Setters only store values in public fields the SDK lacks.
 */
public class VunglePrivacySettings {
    public static Boolean coppaStatus;
    public static Boolean gdprStatus;
    public static String gdprMessageVersion;
    public static Boolean ccpaStatus;

    public static void setCOPPAStatus(boolean value) { coppaStatus = value; }

    public static void setGDPRStatus(boolean optIn, String messageVersion) {
        gdprStatus = optIn;
        gdprMessageVersion = messageVersion;
    }

    public static void setCCPAStatus(boolean optIn) { ccpaStatus = optIn; }
}
