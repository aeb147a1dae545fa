/*
 * Returns the ordinal of the platform SRC blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class SrcBlendHelper {

    public static int srcOrdinal() {
        return android.graphics.BlendMode.SRC.ordinal();
    }
}
