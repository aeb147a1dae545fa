/*
 * Adapts VectorConvertersKt.k to a Function1 that takes an IntOffset argument.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.unit.IntOffset;

import kotlin.jvm.functions.Function1;

public final class IntOffsetVectorMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.k((IntOffset) obj);
    }
}
