package androidx.compose.ui.graphics;

import android.graphics.Paint;
import android.text.TextPaint;

public final class TextRunCursorHelper {
    public static int previousTextRunCursor(TextPaint textPaint, CharSequence charSequence, int contextEnd, int offset) {
        // The context always starts at 0 and runs left to right; CURSOR_BEFORE asks for the cursor
        // before offset.
        return textPaint.getTextRunCursor(charSequence, 0, contextEnd, false, offset, Paint.CURSOR_BEFORE);
    }
}
