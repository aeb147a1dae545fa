/*
 * Adapts VectorConvertersKt.r to a Function1 that takes a Rect argument.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.geometry.Rect;

import kotlin.jvm.functions.Function1;

public final class RectVectorMapper implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return VectorConvertersKt.r((Rect) obj);
    }
}
