/*
 * A color-space transfer function that delegates to ColorSpaces.c, plus two string helpers for
 * trimming and for Dp formatting.
 */
package androidx.compose.foundation;

import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.unit.Dp;

public final class g0_2 implements DoubleFunction {
    /**
     * Drops i2 leading and i trailing characters; for example, (1, 2, "abcdef") gives "cde". It
     * throws if i2 exceeds the length minus i.
     */
    public static String a(int i, int i2, String str) {
        return str.substring(i2, str.length() - i);
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public double invoke(double d) {
        return ColorSpaces.c(d);
    }

    public static void b(StringBuilder sb, String str, float f) {
        sb.append((Object) Dp.toString_impl(f));
        sb.append(str);
    }
}
