package app.bridge;

import com.lormetix.adn.j.M;

import net.pubnative.lite.sdk.vpaid.protocol.BridgeEventHandler;

/**
 * Runnable that forwards a single callback to its target, selected by kind.
 */
public final class BridgeEventRunnable implements Runnable {
    public final Object target;
    public final int kind; // 0 = BridgeEventHandler.onAdSkipped(), otherwise M.c_2.a()

    public BridgeEventRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any kind other than 0 goes to the second branch, so the target must match the kind or
        // the cast throws ClassCastException.
        switch (kind) {
            case 0 -> ((BridgeEventHandler) target).onAdSkipped();
            default -> ((M.c_2) target).a();
        }
    }
}
