/*
 * Returns the HARD_LIGHT blend mode ordinal and reads or edits two media format keys.
 */
package androidx.compose.ui.graphics;

import android.media.MediaFormat;

public final class HardLightBlendHelper {
    public static int hardLightOrdinal() {
        return android.graphics.BlendMode.HARD_LIGHT.ordinal();
    }

    public static int maxInputSize(MediaFormat mediaFormat) {
        // A missing max input size yields -1.
        return mediaFormat.getInteger("max-input-size", -1);
    }

    public static void removeCodecsString(MediaFormat mediaFormat) {
        // Removes the key from the format in place. Later reads of this key on the same format
        // find nothing.
        mediaFormat.removeKey("codecs-string");
    }
}
