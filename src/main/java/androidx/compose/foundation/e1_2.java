/*
 * Static helpers for a Dp hash-combining step and for reading the text length after clearing the
 * cached x.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.selection.BaseTextPreparedSelection;
import androidx.compose.ui.unit.Dp;

public final class e1_2 {
    /**
     * Computes (hash(f) + i) * i2; for example, hash 5, i 2 and i2 31 give 217.
     */
    public static int a(float f, int i, int i2) {
        return (Dp.hashCode_impl(f) + i) * i2;
    }

    public static int b(BaseTextPreparedSelection baseTextPreparedSelection) {
        baseTextPreparedSelection.getState().resetCachedX();
        return baseTextPreparedSelection.getText$foundation().length();
    }
}
