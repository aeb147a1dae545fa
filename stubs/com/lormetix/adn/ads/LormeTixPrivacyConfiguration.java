// Stand-in for the in-house ad SDK's com.lormetix.adn.ads.LormeTixPrivacyConfiguration (not served).
package com.lormetix.adn.ads;

public class LormeTixPrivacyConfiguration {
    public static Boolean userConsent;
    public static Boolean doNotSell;

    public static void setUserConsent(boolean value) { userConsent = value; }

    public static void setDoNotSell(boolean value) { doNotSell = value; }
}
