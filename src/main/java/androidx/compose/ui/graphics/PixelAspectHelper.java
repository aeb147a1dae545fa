/*
 * Reads a media format's pixel aspect ratio and returns the SRC_IN blend mode ordinal.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class PixelAspectHelper {
    public static float pixelAspectRatio(MediaFormat mediaFormat) {
        // A missing ratio defaults to 1.0, meaning square pixels.
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    public static int srcInOrdinal() {
        return android.graphics.BlendMode.SRC_IN.ordinal();
    }
}
