// Stand-in for the Pangle SDK's com.bytedance.sdk.openadsdk.api.init.PAGConfig (not served).
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    public static Integer paConsent;

    public static void setPAConsent(int consent) { paConsent = consent; }
}
