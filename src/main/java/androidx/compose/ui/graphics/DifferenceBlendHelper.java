/*
 * Returns the ordinal of the platform DIFFERENCE blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class DifferenceBlendHelper {
    public static int differenceOrdinal() {
        return android.graphics.BlendMode.DIFFERENCE.ordinal();
    }
}
