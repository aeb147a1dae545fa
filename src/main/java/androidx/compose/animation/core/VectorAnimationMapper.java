/*
 * Adapts AnimationKt.b to a Function1 that takes an AnimationVector argument.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class VectorAnimationMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return AnimationKt.b((AnimationVector) obj);
    }
}
