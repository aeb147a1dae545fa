/*
 * LazyValue holding a key and a flag, resolved by BidMachine.resolveLazyValue on every get rather
 * than cached here.
 */
package io.bidmachine;

import io.bidmachine.utils.lazy.LazyValue;

public final class LazyMachineId implements LazyValue{

    @Override
    public final Object get() {
        boolean enabled = this.enabled;
        return BidMachine.resolveLazyValue(key, enabled);
    }

    public final String key;
    public final boolean enabled;

    public LazyMachineId(boolean enabled, String key) {
        this.enabled = enabled;
        this.key = key;
    }
}
