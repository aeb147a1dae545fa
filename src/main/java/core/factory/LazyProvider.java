/*
 * Supplies a value on demand: kind 0 reads the current configFlow value from a FairFaxTrackerImpl,
 * and any other kind returns m1_2.e applied to the target.
 */
package core.factory;

import com.inmobi.media.m1_2;

import config.BatchConfig;

import util.function.ValueSupplier;

public final class LazyProvider implements ValueSupplier {
    public final int kind;
    public final Object second;

    public LazyProvider(Object obj, int i) {
        this.kind = i;
        this.second = obj;
    }

    @Override
    public final Object invoke() {
        Object target = this.second;
        switch (this.kind) {
            case 0:
                // Reads the flow at invoke time, so each call sees the latest config, not one
                // captured earlier.
                return (BatchConfig) ((FairFaxTrackerImpl) target).configFlow.getValue();
            default:
                return m1_2.e((m1_2) target);
        }
    }
}
