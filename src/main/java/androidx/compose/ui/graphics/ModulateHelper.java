/*
 * Returns the ordinal of the platform MODULATE blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class ModulateHelper {

    public static int modulateOrdinal() {
        return android.graphics.BlendMode.MODULATE.ordinal();
    }
}
