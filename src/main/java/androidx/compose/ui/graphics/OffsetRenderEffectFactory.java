/*
 * Creates a render effect that shifts content by zero on both axes, leaving it where it is.
 */
package androidx.compose.ui.graphics;

public final class OffsetRenderEffectFactory {
    public static android.graphics.RenderEffect createOffsetEffect() {
        return android.graphics.RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }
}
