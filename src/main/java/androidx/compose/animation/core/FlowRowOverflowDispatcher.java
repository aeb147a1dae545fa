/*
 * Captures one object at construction and pairs it with the invoked argument. Selector 0 treats
 * the capture as a Transition and the argument as a DisposableEffectScope. Any other selector
 * treats them as a Function3 and an overflow state for a FlowRowOverflow.Companion call.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class FlowRowOverflowDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * Its expected type depends on the selector: a Transition for 0, a Function3 otherwise.
     */
    public final Object captured;

    public FlowRowOverflowDispatcher(Object obj, int i) {
        this.selector = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                Transition transition = (Transition) this.captured;
                return TransitionKt.f(transition, (DisposableEffectScope) obj);
            default:
                // The captured function is passed before the overflow state, matching the order of
                // parameters in the call.
                Function3 lastIndexNotVisibleCount = (Function3) this.captured;
                return ((FlowRowOverflow.Companion) null).a(lastIndexNotVisibleCount, (FlowLayoutOverflowState) obj);
        }
    }
}
