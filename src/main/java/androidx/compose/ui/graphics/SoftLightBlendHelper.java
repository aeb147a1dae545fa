/*
 * Returns the SOFT_LIGHT blend mode ordinal and reads a media format's PCM encoding entry.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class SoftLightBlendHelper {
    public static int softLightOrdinal() {
        return android.graphics.BlendMode.SOFT_LIGHT.ordinal();
    }

    public static int pcmEncoding(MediaFormat mediaFormat) {
        // A missing key yields -1 rather than 0.
        return mediaFormat.getInteger("exo-pcm-encoding", -1);
    }
}
