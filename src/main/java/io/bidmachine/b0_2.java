/*
 * Adapter whose role depends on what b holds: a DeferredProxy for whenAvailable, a
 * RandomAccessFile for apply, an AdResponse for get; using a role with any other holder throws
 * ClassCastException.
 */
package io.bidmachine;

import deferred.AvailabilityHandler;
import deferred.DeferredSource;
import deferred.EmptySource;

import io.bidmachine.utils.lazy.LazyValue;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.commons.io.function.IOTriFunction;

import proxy.DeferredProxy;

public final class b0_2 implements LazyValue, IOTriFunction, DeferredSource {
    public final Object b;

    public b0_2(Object source) {
        this.b = source;
    }

    @Override
    public void whenAvailable(AvailabilityHandler listener) {
        DeferredProxy deferredProxy = (DeferredProxy) b;
        // Locking the proxy keeps the check for an empty delegate, the pending add and the
        // registration on the same delegate.
        synchronized (deferredProxy) {
            // Handlers registered while the delegate is still empty are kept for later.
            if (deferredProxy.delegate instanceof EmptySource) {
                deferredProxy.pendingHandlers.add(listener);
            }
            deferredProxy.delegate.whenAvailable(listener);
        }
    }

    @Override
    public Object apply(Object buffer, Object offset, Object length) throws IOException {
        // Returns the boxed count of bytes read, or -1 at end of file.
        return ((RandomAccessFile) b).read((byte[]) buffer, ((Integer) offset).intValue(), ((Integer) length).intValue());
    }

    @Override
    public Object get() {
        return AdObjectImpl.a((AdResponse) b);
    }
}
