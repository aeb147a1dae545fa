/*
 * Selects one of two one-argument calls with the constructor-supplied selector and holds no other
 * state.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.ClickableTextKt;
import androidx.compose.ui.text.TextLayoutResult;

import kotlin.jvm.functions.Function1;

public final class Vector4DDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public Vector4DDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects an AnimationVector4D. Any other value expects a TextLayoutResult for
        // ClickableTextKt.a.
        switch (this.selector) {
            case 0:
                return VectorConvertersKt.q((AnimationVector4D) obj);
            default:
                return ClickableTextKt.a((TextLayoutResult) obj);
        }
    }
}
