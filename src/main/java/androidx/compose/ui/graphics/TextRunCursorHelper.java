package androidx.compose.ui.graphics;

import android.text.TextPaint;

public final class TextRunCursorHelper {
    public static int nextTextRunCursor(TextPaint textPaint, CharSequence charSequence, int contextEnd, int offset) {
        // The context always starts at 0 and runs left to right; flag 2 asks for the cursor at or
        // after offset.
        return textPaint.getTextRunCursor(charSequence, 0, contextEnd, false, offset, 2);
    }
}
