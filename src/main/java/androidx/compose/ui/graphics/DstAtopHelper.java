/*
 * Returns the DST_ATOP blend mode ordinal and sets a frame render request to wait for
 * presentation.
 */
package androidx.compose.ui.graphics;

import android.graphics.HardwareRenderer;

public final class DstAtopHelper {
    public static int dstAtopOrdinal() {
        return android.graphics.BlendMode.DST_ATOP.ordinal();
    }

    public static HardwareRenderer.FrameRenderRequest waitForPresent(HardwareRenderer.FrameRenderRequest frameRenderRequest) {
        // The setter returns the same request object, so calls can be chained.
        return frameRenderRequest.setWaitForPresent(true);
    }
}
