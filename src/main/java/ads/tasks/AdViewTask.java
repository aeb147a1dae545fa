/*
 * Runnable that defers one of two calls: kind 0 calls a() on a b_2 object, and any other kind
 * passes an AdView to AdView.z.
 */
package ads.tasks;

import io.bidmachine.rendering.ad.view.AdView;

public final class AdViewTask implements Runnable {
    /**
     * Only 0 picks the b_2 branch, and second must match the chosen branch or the cast throws.
     */
    public final int kind;
    public final Object second;

    public AdViewTask(Object obj, int i) {
        this.kind = i;
        this.second = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((com.lormetix.adn.z0.b_2) this.second).a();
                return;
            default:
                AdView.z((AdView) this.second);
                return;
        }
    }
}
