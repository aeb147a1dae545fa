/*
 * Captures two objects and passes them, followed by the invoked argument, to one of two
 * three-parameter calls. Selector 0 handles a coroutine scope and a Transition with a
 * DisposableEffectScope. Other selectors hand an overflow state, a line measure policy and a
 * Placeable to FlowLayoutOverflowState.a.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowLineMeasurePolicy;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.layout.Placeable;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;

public final class PairDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * For selector 0 this must be a CoroutineScope, and for any other selector a
     * FlowLayoutOverflowState, matching the casts in invoke.
     */
    public final Object first;
    public final Object second;

    public PairDispatcher(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // Here the scope comes first and the Transition second, the reverse of most other
                // Transition branches in this package.
                return Transition.b((CoroutineScope) this.first, (Transition) this.second, (DisposableEffectScope) obj);
            default:
                return FlowLayoutOverflowState.a((FlowLayoutOverflowState) this.first, (FlowLineMeasurePolicy) this.second, (Placeable) obj);
        }
    }
}
