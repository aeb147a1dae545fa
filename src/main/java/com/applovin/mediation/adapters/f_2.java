/*
 * Concatenates an ad unit id and the ad format's string form, with no separator between them.
 */
package com.applovin.mediation.adapters;

import com.applovin.mediation.MaxAdFormat;

public final class f_2 {
    public static String a(String adUnitId, MaxAdFormat adFormat) {
        return new StringBuilder(adUnitId).append(adFormat).toString();
    }
}
