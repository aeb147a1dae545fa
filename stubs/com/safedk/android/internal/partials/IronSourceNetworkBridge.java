// Stand-in for SafeDK's com.safedk.android.internal.partials.IronSourceNetworkBridge (not served; SafeDK is not
// rebuilt): SafeDK routes the ironSource adapters' JSON object creation through it; the stand-in logs and creates it.
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public class IronSourceNetworkBridge {
    public static JSONObject jsonObjectInit() {
        Logger.d("IronSourceNetworkBridge.jsonObjectInit()");
        return new JSONObject();
    }
}
