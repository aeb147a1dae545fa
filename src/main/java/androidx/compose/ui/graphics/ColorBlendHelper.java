/*
 * Returns the COLOR blend mode ordinal and reads a media format's rotation in degrees.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class ColorBlendHelper {

    public static int colorOrdinal() {
        return android.graphics.BlendMode.COLOR.ordinal();
    }

    public static int rotationDegrees(MediaFormat mediaFormat) {
        // A format without this key reports 0, the same as an unrotated one.
        return mediaFormat.getInteger("rotation-degrees", 0);
    }
}
