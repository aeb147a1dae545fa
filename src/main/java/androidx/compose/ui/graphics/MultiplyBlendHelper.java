/*
 * Returns the ordinal of the platform MULTIPLY blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class MultiplyBlendHelper {

    public static int multiplyOrdinal() {
        return android.graphics.BlendMode.MULTIPLY.ordinal();
    }
}
