/*
 * Wraps two platform calls: the CLEAR blend mode ordinal and an integer lookup by key on a media
 * format.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class ClearBlendHelper {

    public static int clearOrdinal() {
        return android.graphics.BlendMode.CLEAR.ordinal();
    }

    public static int getIntegerByKey(MediaFormat mediaFormat, String key) {
        // A missing key yields 0.
        return mediaFormat.getInteger(key, 0);
    }
}
