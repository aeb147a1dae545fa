/*
 * Reads a media format's frame rate and returns the LIGHTEN blend mode ordinal.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class LightenBlendHelper {
    public static float frameRate(MediaFormat mediaFormat) {
        // A missing frame rate yields -1.0 rather than 0.
        return mediaFormat.getFloat("frame-rate", -1.0f);
    }

    public static int lightenOrdinal() {
        return android.graphics.BlendMode.LIGHTEN.ordinal();
    }
}
