/*
 * Returns the ordinal of the platform SCREEN blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class ScreenBlendHelper {
    public static int screenOrdinal() {
        return android.graphics.BlendMode.SCREEN.ordinal();
    }
}
