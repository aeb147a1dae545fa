/*
 * Adapts VectorConvertersKt.c to a Function1 that takes a Size argument.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Size;

import kotlin.jvm.functions.Function1;

public final class SizeVectorMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.c((Size) obj);
    }
}
