/*
 * Returns the OVERLAY blend mode ordinal and reads a media format's bitrate.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class OverlayBlendHelper {

    public static int overlayOrdinal() {
        return android.graphics.BlendMode.OVERLAY.ordinal();
    }

    public static int bitrate(MediaFormat mediaFormat) {
        // A missing key yields -1 rather than 0.
        return mediaFormat.getInteger("bitrate", -1);
    }
}
