/*
 * Returns the DST blend mode ordinal and reads a media format's encoder delay, which defaults to 0
 * when the key is absent.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class DstBlendHelper {
    public static int dstOrdinal() {
        return android.graphics.BlendMode.DST.ordinal();
    }

    public static int encoderDelay(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-delay", 0);
    }
}
