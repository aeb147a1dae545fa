/*
 * One-argument function that casts its argument to a Map, so any other type throws
 * ClassCastException, then delegates to SaveableStateHolderImpl.a.
 */
package androidx.compose.runtime.saveable;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class SaveableHolderMapper implements Function1 {
    @Override // functions.Function1
    public final Object invoke(Object value) {
        return SaveableStateHolderImpl.a((Map) value);
    }
}
