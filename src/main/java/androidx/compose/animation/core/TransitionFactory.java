package androidx.compose.animation.core;

import functions.ValueSupplier;

/**
 * ValueSupplier that takes no input and returns the result of TransitionKt.
 */
public final class TransitionFactory implements ValueSupplier {

    @Override
    public final Object invoke() {
        return TransitionKt.a();
    }
}
