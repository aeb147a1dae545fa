/*
 * Runnable that defers one of two calls until it runs: kind 0 passes target to VastFullScreenAd.a,
 * and any other kind calls onInitialized on target as an InitializationCallback.
 */
package ads.callbacks2;

import io.bidmachine.InitializationCallback;
import io.bidmachine.ads.networks.vast.VastFullScreenAd;

public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run; only 0 is special, and every other value takes the default.
     */
    public final int kind;
    public final Object target;

    public DispatchTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VastFullScreenAd.a((VastFullScreenAd) this.target);
                break;
            // The cast throws ClassCastException if target is not an InitializationCallback.
            default:
                ((InitializationCallback) this.target).onInitialized();
                break;
        }
    }
}
