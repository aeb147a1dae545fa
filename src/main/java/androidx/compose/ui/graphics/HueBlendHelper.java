/*
 * Returns the ordinal of the platform HUE blend mode, meaning its position in the enum
 * declaration.
 */
package androidx.compose.ui.graphics;

public final class HueBlendHelper {

    public static int hueOrdinal() {
        return android.graphics.BlendMode.HUE.ordinal();
    }
}
