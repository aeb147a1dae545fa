/*
 * Wraps two unrelated no-argument calls behind one Function0 so a caller can hold either as a
 * plain supplier. The constructor fixes the branch and the single object that branch will receive,
 * and each invoke repeats that same call.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;

import kotlin.jvm.functions.Function0;

public final class AnimationStateSupplier implements Function0 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * This object is the only input to the chosen call, so its runtime type must match that
     * branch's cast, or invoke throws ClassCastException.
     */
    public final Object captured;

    public AnimationStateSupplier(Object obj, int i) {
        this.selector = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return SuspendAnimationKt.d((AnimationState) this.captured);
            default:
                return TextFieldDecoratorModifierNode.m((TextFieldDecoratorModifierNode) this.captured);
        }
    }
}
