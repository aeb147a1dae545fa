/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Storage.preferences(), and any
 * other kind returns a new Handler bound to the main looper.
 */
package com.moloco.sdk.service_locator;

import android.os.Handler;
import android.os.Looper;

public final class ProviderI implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderI(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Storage.preferences();
            default:
                // A new Handler is created on every invoke, so callers get distinct instances that
                // share the main thread's queue.
                return new Handler(Looper.getMainLooper());
        }
    }
}
