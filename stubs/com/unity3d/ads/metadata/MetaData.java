// Stand-in for Unity Ads' com.unity3d.ads.metadata.MetaData (not served): values take effect on commit.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    /** What the last commits handed to the SDK, by key. */
    public static final Map<String, Object> committed = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {}

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() { committed.putAll(values); }
}
