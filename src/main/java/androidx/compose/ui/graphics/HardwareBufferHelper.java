/*
 * Wraps a hardware buffer in a Bitmap through the platform factory, passing null for its color
 * space argument.
 */
package androidx.compose.ui.graphics;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;

public final class HardwareBufferHelper {

    public static Bitmap wrapHardwareBuffer(HardwareBuffer hardwareBuffer) {
        return Bitmap.wrapHardwareBuffer(hardwareBuffer, null);
    }
}
