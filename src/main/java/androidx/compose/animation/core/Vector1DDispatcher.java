/*
 * Selects between two one-argument calls by a constructor-fixed selector and keeps no other state.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.ui.geometry.Rect;

import kotlin.jvm.functions.Function1;

public final class Vector1DDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public Vector1DDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects an AnimationVector1D. Any other value expects a Rect for
        // TextFieldSelectionState.d, and a mismatch throws ClassCastException.
        switch (this.selector) {
            case 0:
                return VectorConvertersKt.j((AnimationVector1D) obj);
            default:
                Rect rect = (Rect) obj;
                return TextFieldSelectionState.d(rect);
        }
    }
}
