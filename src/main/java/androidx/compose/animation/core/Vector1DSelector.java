/*
 * Chooses one of two single-argument calls with a selector given at construction. The argument
 * type is decided by that branch.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.input.internal.TextFieldKeyEventHandler;
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;

import kotlin.jvm.functions.Function1;

public final class Vector1DSelector implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public Vector1DSelector(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 takes an AnimationVector1D. Any other value takes a
        // SelectionMovementDeletionContext and passes it to TextFieldKeyEventHandler.a.
        switch (this.selector) {
            case 0:
                return VectorConvertersKt.d((AnimationVector1D) obj);
            default:
                SelectionMovementDeletionContext selectionMovementDeletionContext = (SelectionMovementDeletionContext) obj;
                return TextFieldKeyEventHandler.a(selectionMovementDeletionContext);
        }
    }
}
