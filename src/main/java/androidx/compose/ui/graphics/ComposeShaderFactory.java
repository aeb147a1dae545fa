/*
 * Combines two shaders into one ComposeShader: the first acts as destination, the second as
 * source, and they are blended with the given mode.
 */
package androidx.compose.ui.graphics;

import android.graphics.ComposeShader;
import android.graphics.Shader;

public final class ComposeShaderFactory {
    public static ComposeShader newComposeShader(Shader shader, Shader shader2, android.graphics.BlendMode blendMode) {
        return new ComposeShader(shader, shader2, blendMode);
    }
}
