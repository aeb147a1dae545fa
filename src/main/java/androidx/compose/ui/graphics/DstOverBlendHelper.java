/*
 * Returns the ordinal of the platform DST_OVER blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class DstOverBlendHelper {
    public static int dstOverOrdinal() {
        return android.graphics.BlendMode.DST_OVER.ordinal();
    }
}
