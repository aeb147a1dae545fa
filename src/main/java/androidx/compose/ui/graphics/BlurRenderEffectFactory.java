/*
 * Creates a platform blur render effect with the given radii, using MIRROR tiling so samples past
 * the edges are reflected.
 */
package androidx.compose.ui.graphics;

import android.graphics.Shader;

public final class BlurRenderEffectFactory {

    public static android.graphics.RenderEffect createBlurEffect(float radiusX, float radiusY) {
        return android.graphics.RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.MIRROR);
    }
}
