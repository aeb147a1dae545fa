/*
 * Adapts VectorConvertersKt.o to a Function1 that takes an AnimationVector2D.
 */
package androidx.compose.animation.core;

import kotlin.jvm.functions.Function1;

public final class Vector2DValueMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.o((AnimationVector2D) obj);
    }
}
