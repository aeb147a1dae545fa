// Stand-in for the Ogury SDK's com.ogury.sdk.Ogury (not served): keeps the privacy data by key.
package com.ogury.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Ogury {
    public static final Map<String, Object> privacyData = new HashMap<>();

    public static void setPrivacyData(Context context, String key, boolean value) { privacyData.put(key, value); }
}
