/*
 * One-argument function that passes its argument unchanged to RetainedValuesStoreRegistry.a and
 * returns that call's result.
 */
package androidx.compose.runtime.retain;

import kotlin.jvm.functions.Function1;

public final class RetainedRegistryMapper implements Function1 {

    @Override // functions.Function1
    public final Object invoke(Object value) {
        return RetainedValuesStoreRegistry.a(value);
    }
}
