package androidx.compose.animation.core;

import androidx.compose.material.ChipKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.jvm.functions.Function1;

/**
 * Routes one argument to one of two stateless calls, picked by the selector fixed at construction.
 */
public final class Vector2DDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public Vector2DDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects an AnimationVector2D. Every other value expects a
        // SemanticsPropertyReceiver for ChipKt.f.
        switch (this.selector) {
            case 0:
                return VectorConvertersKt.i((AnimationVector2D) obj);
            default:
                return ChipKt.f((SemanticsPropertyReceiver) obj);
        }
    }
}
