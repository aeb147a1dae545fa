/*
 * Captures a measure scope, a constraints value and two offsets so that a later call with width,
 * height and a placement function is forwarded, with all seven values, to the static b of
 * LazyGridKt$rememberLazyGridMeasurePolicy$1$1, whose result is returned.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class LazyGridMeasurePolicyFunction implements Function3 {
    public final LazyLayoutMeasureScope scope;
    /**
     * Kept as the raw long it was given; this class never reads it, only forwards it.
     */
    public final long constraints;
    public final int startOffset;
    public final int endOffset;

    public LazyGridMeasurePolicyFunction(LazyLayoutMeasureScope scope, long constraints, int startOffset, int endOffset) {
        this.scope = scope;
        this.constraints = constraints;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public final Object invoke(Object widthValue, Object heightValue, Object placementValue) {
        // Width and height arrive boxed; a null or non-Integer argument fails here before the
        // callee runs.
        int width = (Integer) widthValue;
        int height = (Integer) heightValue;
        Function1 placement = (Function1) placementValue;
        return LazyGridKt$rememberLazyGridMeasurePolicy$1$1.b(this.scope, this.constraints, this.startOffset, this.endOffset, width, height, placement);
    }
}
