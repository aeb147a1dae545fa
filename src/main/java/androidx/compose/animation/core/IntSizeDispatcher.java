/*
 * Picks one of two single-argument calls with the selector fixed at construction; the instance
 * holds no other state.
 */
package androidx.compose.animation.core;

import androidx.compose.material.ChipKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class IntSizeDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public IntSizeDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects an IntSize. Any other value expects a SemanticsPropertyReceiver for
        // ChipKt.j.
        switch (this.selector) {
            case 0:
                return VectorConvertersKt.a((IntSize) obj);
            default:
                return ChipKt.j((SemanticsPropertyReceiver) obj);
        }
    }
}
