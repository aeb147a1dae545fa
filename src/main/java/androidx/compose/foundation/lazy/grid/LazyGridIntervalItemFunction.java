/*
 * Function1 that casts its argument to Integer and passes it with the captured object to
 * LazyGridIntervalContent.e, returning that result.
 */
package androidx.compose.foundation.lazy.grid;

import kotlin.jvm.functions.Function1;

public final class LazyGridIntervalItemFunction implements Function1 {
    /**
     * Stored untyped and handed on unchanged on each call.
     */
    public final Object captured;

    public LazyGridIntervalItemFunction(Object captured) {
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object value) {
        return LazyGridIntervalContent.e((Integer) value, this.captured);
    }
}
