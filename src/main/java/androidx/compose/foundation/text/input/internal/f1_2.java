/*
 * Returns a new AdData.Builder on each call to a.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.common.AdData;

public final class f1_2 {
    public static AdData.Builder a() {
        return new AdData.Builder();
    }
}
