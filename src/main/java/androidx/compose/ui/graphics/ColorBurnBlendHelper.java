/*
 * Returns the COLOR_BURN blend mode ordinal and reads a media format's height.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class ColorBurnBlendHelper {
    public static int colorBurnOrdinal() {
        return android.graphics.BlendMode.COLOR_BURN.ordinal();
    }

    public static int height(MediaFormat mediaFormat) {
        // A missing key yields -1 rather than 0.
        return mediaFormat.getInteger("height", -1);
    }
}
