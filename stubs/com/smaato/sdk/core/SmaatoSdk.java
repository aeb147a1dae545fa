// Stand-in for the Smaato SDK's com.smaato.sdk.core.SmaatoSdk (not served).
package com.smaato.sdk.core;

public class SmaatoSdk {
    public static Boolean lgpdConsentEnabled;

    public static void setLgpdConsentEnabled(boolean enabled) { lgpdConsentEnabled = enabled; }
}
