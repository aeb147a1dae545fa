/*
 * Provider that switches on kind. Kind 0 returns ServiceLocator.Services.dispatcher(), and any
 * other kind returns a new Handler bound to the main looper.
 */
package com.moloco.sdk.service_locator;

import android.os.Handler;
import android.os.Looper;

public final class ProviderM implements xy.a_2 {
    // Selects which value this shared provider supplies.
    public final int kind;

    public ProviderM(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ServiceLocator.Services.dispatcher();
            default:
                // This builds a fresh Handler per call; all of them post to the main thread's
                // message queue.
                return new Handler(Looper.getMainLooper());
        }
    }
}
