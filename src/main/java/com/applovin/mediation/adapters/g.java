/*
 * Creates a Bundle sized to the given capacity and holding one string entry under the given key.
 */
package com.applovin.mediation.adapters;

import android.os.Bundle;

public final class g {
    public static Bundle a(int capacity, String key, String value) {
        Bundle extraInfo = new Bundle(capacity);
        extraInfo.putString(key, value);
        return extraInfo;
    }
}
