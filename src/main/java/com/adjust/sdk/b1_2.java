/*
 * Returns a non-italic, weight-400 (regular) variant of the given typeface through the
 * Typeface.create overload added in API level 28.
 */
package com.adjust.sdk;

import android.graphics.Typeface;

public final class b1_2 {
    public static Typeface a(final Typeface typeface) {
        return Typeface.create(typeface, 400, false);
    }
}
