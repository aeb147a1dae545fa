/*
 * Builds a platform BlendModeColorFilter from a packed ARGB color int and a blend mode, adding no
 * checks of its own.
 */
package androidx.compose.ui.graphics;

public final class BlendModeColorFilterFactory {
    public static android.graphics.BlendModeColorFilter newBlendModeColorFilter(int color, android.graphics.BlendMode blendMode) {
        return new android.graphics.BlendModeColorFilter(color, blendMode);
    }
}
