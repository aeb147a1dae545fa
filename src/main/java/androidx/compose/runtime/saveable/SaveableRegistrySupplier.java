/*
 * Zero-argument function with no state that returns whatever SaveableStateRegistryKt.a returns on
 * each invocation.
 */
package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function0;

public final class SaveableRegistrySupplier implements Function0 {
    @Override // functions.ValueSupplier
    public final Object invoke() {
        return SaveableStateRegistryKt.a();
    }
}
