/*
 * Three platform wrappers: the SRC_OUT ordinal, a media format's caption service number, and a
 * hardware renderer factory.
 */
package androidx.compose.ui.graphics;

import android.graphics.HardwareRenderer;
import android.media.MediaFormat;

public final class HardwareRenderHelper {

    public static int srcOutOrdinal() {
        return android.graphics.BlendMode.SRC_OUT.ordinal();
    }

    public static int captionServiceNumber(MediaFormat mediaFormat) {
        // A missing key yields -1.
        return mediaFormat.getInteger("caption-service-number", -1);
    }

    public static HardwareRenderer newHardwareRenderer() {
        // Each call returns a new renderer; none is cached here.
        return new HardwareRenderer();
    }
}
