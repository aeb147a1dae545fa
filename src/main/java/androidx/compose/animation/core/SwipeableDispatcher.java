/*
 * Captures two objects and forwards them, along with the invoked argument, to one of two calls.
 * Selector 0 handles a Transition, its animation state and a DisposableEffectScope. Other
 * selectors handle an AnimationSpec, a threshold function and an uncast value for a
 * SwipeableState.Companion call.
 */
package androidx.compose.animation.core;

import androidx.compose.material.SwipeableState;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function1;

public final class SwipeableDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * Paired with second; together they are either a Transition and its TransitionAnimationState,
     * or an AnimationSpec and a Function1.
     */
    public final Object first;
    public final Object second;

    public SwipeableDispatcher(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                Transition transition = (Transition) this.first;
                Transition.TransitionAnimationState transitionAnimationState = (Transition.TransitionAnimationState) this.second;
                return TransitionKt.g(transition, transitionAnimationState, (DisposableEffectScope) obj);
            default:
                AnimationSpec animationSpec = (AnimationSpec) this.first;
                Function1 positionalThreshold = (Function1) this.second;
                // The argument goes through uncast as the third parameter, so any type reaches
                // this call.
                return ((SwipeableState.Companion) null).b(animationSpec, positionalThreshold, obj);
        }
    }
}
