/*
 * Returns the COLOR_DODGE blend mode ordinal and reads a media format's width.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class ColorDodgeBlendHelper {
    public static int colorDodgeOrdinal() {
        return android.graphics.BlendMode.COLOR_DODGE.ordinal();
    }

    public static int width(MediaFormat mediaFormat) {
        // A missing key yields -1 rather than 0.
        return mediaFormat.getInteger("width", -1);
    }
}
