/*
 * Casts its two arguments to SaverScope and LazyGridState and returns the static LazyGridState.a
 * result for them.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class LazyGridStateRestorer implements Function2 {
    @Override
    public final Object invoke(Object scope, Object state) {
        return LazyGridState.a((SaverScope) scope, (LazyGridState) state);
    }
}
