/*
 * Wraps CursorAnchorInfo.Builder.addVisibleLineBounds in a static method, passing all four edges
 * through unchanged.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.CursorAnchorInfo;

public final class a0_2 {
    public static void b(CursorAnchorInfo.Builder builder, float left, float top, float right, float bottom) {
        builder.addVisibleLineBounds(left, top, right, bottom);
    }
}
