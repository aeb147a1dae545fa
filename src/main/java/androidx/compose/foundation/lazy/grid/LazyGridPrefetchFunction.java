/*
 * Binds an index and a two-argument callback so that, given a LazyGridPrefetchResultScope, it
 * forwards all three to LazyGridCacheWindowScope.a and returns its result.
 */
package androidx.compose.foundation.lazy.grid;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LazyGridPrefetchFunction implements Function1 {
    public final Function2 callback;
    public final int index;

    /**
     * Takes index before callback, the reverse of the field order.
     */
    public LazyGridPrefetchFunction(int index, Function2 callback) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        int i = this.index;
        LazyGridPrefetchResultScope scope = (LazyGridPrefetchResultScope) value;
        return LazyGridCacheWindowScope.a(this.callback, i, scope);
    }
}
