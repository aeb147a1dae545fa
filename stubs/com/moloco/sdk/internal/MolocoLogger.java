// Stand-in for the Moloco SDK's com.moloco.sdk.internal.MolocoLogger (not served).
package com.moloco.sdk.internal;

public class MolocoLogger {
    public static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) { logEnabled = enabled; }
}
