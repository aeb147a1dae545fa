/*
 * Holds a name, a description and a flag read from JSON, plus a static check that a value lies
 * within optional bounds; the flag and the bound comparisons both come from q7_2.
 */
package com.applovin.impl;

import android.text.TextUtils;

import com.applovin.impl.sdk.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class l1 {
    private final String a;
    private final String b;
    private final boolean c;

    public l1(JSONObject json, com.applovin.impl.sdk.l sdk) {
        this.a = JsonUtils.getString(json, "name", "");
        this.b = JsonUtils.getString(json, "description", "");
        // The "existence_classes" list takes precedence, and the single "existence_class" string
        // is read only when that list is absent.
        List list = JsonUtils.getList(json, "existence_classes", null);
        if (list != null) {
            this.c = q7_2.a(list);
            return;
        }
        this.c = q7_2.a(JsonUtils.getString(json, "existence_class", ""));
    }

    public String a() {
        return this.b;
    }

    public String b() {
        return this.a;
    }

    public boolean c() {
        return this.c;
    }

    public static boolean a(String value, String min, String max) {
        // An empty or null value always passes; a null min or max skips that bound's check.
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if (min != null && q7_2.a(min, value) == 1) {
            return false;
        }
        if (max == null || q7_2.a(max, value) != -1) {
            return true;
        }
        return false;
    }
}
