/*
 * Returns the XOR blend mode ordinal and asks a frame render request to sync and draw.
 */
package androidx.compose.ui.graphics;

import android.graphics.HardwareRenderer;

public final class XorBlendHelper {

    public static int xorOrdinal() {
        return android.graphics.BlendMode.XOR.ordinal();
    }

    public static void syncAndDrawRequest(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        // The status code that syncAndDraw returns is not passed back to the caller.
        frameRenderRequest.syncAndDraw();
    }
}
