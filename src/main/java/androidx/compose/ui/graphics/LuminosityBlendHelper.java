/*
 * Returns the LUMINOSITY blend mode ordinal, reads a media format's sample rate, and configures an
 * audio track builder.
 */
package androidx.compose.ui.graphics;

import android.media.AudioTrack;
import android.media.MediaFormat;

public final class LuminosityBlendHelper {
    public static int luminosityOrdinal() {
        return android.graphics.BlendMode.LUMINOSITY.ordinal();
    }

    public static int sampleRate(MediaFormat mediaFormat) {
        // A missing key yields -1.
        return mediaFormat.getInteger("sample-rate", -1);
    }

    public static void disableOffloadedPlayback(AudioTrack.Builder builder) {
        // Turns offloaded playback off on the builder, changing it in place.
        builder.setOffloadedPlayback(false);
    }
}
