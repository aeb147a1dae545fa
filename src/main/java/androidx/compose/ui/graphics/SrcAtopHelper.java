/*
 * Returns the SRC_ATOP blend mode ordinal. The other method has an empty body and has no effect.
 */
package androidx.compose.ui.graphics;

public final class SrcAtopHelper {

    public static int srcAtopOrdinal() {
        return android.graphics.BlendMode.SRC_ATOP.ordinal();
    }

    public static void doNothingWithFrame() {
    }
}
