/*
 * Returns the ordinal of the platform SATURATION blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class SaturationBlendHelper {

    public static int saturationOrdinal() {
        return android.graphics.BlendMode.SATURATION.ordinal();
    }
}
