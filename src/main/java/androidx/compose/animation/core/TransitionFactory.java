/*
 * Adapts the no-argument call TransitionKt.a to a Function0; it takes no input.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

public final class TransitionFactory implements Function0 {

    @Override
    public final Object invoke() {
        return TransitionKt.a();
    }
}
