/*
 * Returns the DST_OUT blend mode ordinal. The other method has an empty body and does nothing.
 */
package androidx.compose.ui.graphics;

public final class DstOutHelper {
    public static int dstOutOrdinal() {
        return android.graphics.BlendMode.DST_OUT.ordinal();
    }

    public static void doNothing() {
    }
}
