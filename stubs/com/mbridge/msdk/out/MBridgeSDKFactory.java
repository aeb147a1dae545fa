// Stand-in for the Mintegral SDK's com.mbridge.msdk.out.MBridgeSDKFactory (not served): one SDK instance.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {
    private static final MBridgeSDK sdk = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() { return sdk; }
}
