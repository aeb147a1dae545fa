/*
 * Wraps one of two deferred actions that each take a target and a String message in a single
 * Runnable, with kind choosing which one run performs.
 */
package com.moloco.sdk.internal.unity_bridge.internal;

import com.lormetix.adn.C1.k;
import com.lormetix.adn.C1.q;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback;

public final class StringTaskRunnable implements Runnable {
    // Selects which of the shared tasks this runnable performs.
    public final int kind;
    public final Object target;
    public final String message;

    /**
     * The argument order (target, message, kind) differs from the field order, so callers must
     * pass kind last.
     */
    public StringTaskRunnable(Object target, String message, int kind) {
        this.kind = kind;
        this.target = target;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LoadCallbackNotifier$Deferred.notifyCallback((MolocoUnityLoadCallback) target, message);
                return;
            // Every kind other than 0 casts the target to k and passes it with the message to q.b.
            default:
                q.b((k) target, message);
                return;
        }
    }
}
