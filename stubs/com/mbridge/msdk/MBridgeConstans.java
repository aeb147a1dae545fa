// Stand-in for the Mintegral SDK's com.mbridge.msdk.MBridgeConstans (not served).
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG = false;
}
