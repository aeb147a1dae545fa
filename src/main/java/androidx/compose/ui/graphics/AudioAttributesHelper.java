/*
 * Two unrelated platform wrappers: a text-run cursor query whose context starts at 0, and a setter
 * on an audio attributes builder.
 */
package androidx.compose.ui.graphics;

import android.media.AudioAttributes;
import android.text.TextPaint;

public final class AudioAttributesHelper {
    public static int nextTextRunCursorWithFlag(TextPaint textPaint, CharSequence charSequence, int contextEnd, int offset) {
        // Passing false for isRtl measures runs left to right. The cursor option is fixed at 0.
        return textPaint.getTextRunCursor(charSequence, 0, contextEnd, false, offset, 0);
    }

    public static void allowCapturePolicy(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(1);
    }
}
