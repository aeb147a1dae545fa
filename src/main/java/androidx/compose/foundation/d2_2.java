/*
 * Adapts a two-argument save callback, passing a SaverScope and a ScrollState to ScrollState.b.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class d2_2 implements Function2 {
    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ScrollState.b((SaverScope) obj, (ScrollState) obj2);
    }
}
