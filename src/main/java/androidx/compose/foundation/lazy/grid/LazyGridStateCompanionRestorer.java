/*
 * Function2 that casts its arguments to SaverScope and LazyGridState and hands both to method a on
 * a LazyGridState.Companion receiver, returning its result.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class LazyGridStateCompanionRestorer implements Function2 {
    @Override
    public final Object invoke(Object scope, Object state) {
        return ((LazyGridState.Companion) null).a((SaverScope) scope, (LazyGridState) state);
    }
}
