/*
 * Draws a bitmap with its top-left corner at the canvas origin, passing no paint.
 */
package androidx.compose.ui.graphics;

import android.graphics.Bitmap;
import android.graphics.RecordingCanvas;

public final class RecordingCanvasHelper {
    public static void drawBitmapAtOrigin(RecordingCanvas recordingCanvas, Bitmap bitmap) {
        recordingCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
    }
}
