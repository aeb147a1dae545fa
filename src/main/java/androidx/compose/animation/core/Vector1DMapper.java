/*
 * Adapts VectorConvertersKt.f to a Function1 that takes an AnimationVector1D.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class Vector1DMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.f((AnimationVector1D) obj);
    }
}
