/*
 * Three platform wrappers: the SRC_OVER ordinal, a media format's encoder padding, and an image
 * reader factory.
 */
package androidx.compose.ui.graphics;

import android.media.ImageReader;
import android.media.MediaFormat;

public final class EncoderHelper {

    public static int srcOverOrdinal() {
        return android.graphics.BlendMode.SRC_OVER.ordinal();
    }

    public static int encoderPadding(MediaFormat mediaFormat) {
        // A missing key yields 0.
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static ImageReader newImageReader(int width, int height) {
        // The reader holds at most one image at a time. Each call returns a new reader.
        return ImageReader.newInstance(width, height, 1, 1, 768L);
    }
}
