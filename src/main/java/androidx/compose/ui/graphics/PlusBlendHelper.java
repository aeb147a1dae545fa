/*
 * Returns the ordinal of the platform PLUS blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class PlusBlendHelper {
    public static int plusOrdinal() {
        return android.graphics.BlendMode.PLUS.ordinal();
    }
}
