/*
 * Static wrappers over three platform calls: a blend mode ordinal, a media format lookup and a new
 * named render node.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;
import android.media.MediaFormat;

public final class BlurRenderNodeHelper {

    public static int dstInOrdinal() {
        return android.graphics.BlendMode.DST_IN.ordinal();
    }

    public static long subsampleOffsetUs(MediaFormat mediaFormat) {
        // When the key is absent, the result is Long.MAX_VALUE rather than 0.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static RenderNode newBlurRenderNode() {
        return new RenderNode("BlurEffect");
    }
}
