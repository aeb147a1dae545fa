/*
 * Runnable that defers one of three calls chosen by kind: c() on a t.c_2, AdView.t on an AdView,
 * or j() on an n.c_2.
 */
package media.util;

import com.lormetix.adn.d.t;

import io.bidmachine.rendering.ad.view.AdView;

public final class MultiTask implements Runnable {
    /**
     * Every value other than 0 and 1 takes the n.c_2 branch.
     */
    public final int kind;
    public final Object second;

    public MultiTask(Object obj, int i) {
        this.kind = i;
        this.second = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((t.c_2) this.second).c();
                return;
            case 1:
                AdView.t((AdView) this.second);
                return;
            default:
                ((com.lormetix.adn.n.c_2) this.second).j();
                return;
        }
    }
}
