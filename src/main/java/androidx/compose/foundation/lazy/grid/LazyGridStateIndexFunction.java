/*
 * Unboxes its Integer argument and returns LazyGridStateKt.b of that int; a null argument throws
 * NullPointerException.
 */
package androidx.compose.foundation.lazy.grid;

import kotlin.jvm.functions.Function1;

public final class LazyGridStateIndexFunction implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return LazyGridStateKt.b(((Integer) value).intValue());
    }
}
