/*
 * Returns the DARKEN blend mode ordinal and reads a media format's channel count.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class DarkenBlendHelper {

    public static int darkenOrdinal() {
        return android.graphics.BlendMode.DARKEN.ordinal();
    }

    public static int channelCount(MediaFormat mediaFormat) {
        // A missing key yields -1 rather than 0.
        return mediaFormat.getInteger("channel-count", -1);
    }
}
