// Stand-in for the InMobi SDK's com.inmobi.compliance.InMobiPrivacyCompliance (not served).
package com.inmobi.compliance;

public class InMobiPrivacyCompliance {
    public static Boolean doNotSell;

    public static void setDoNotSell(boolean value) { doNotSell = value; }
}
