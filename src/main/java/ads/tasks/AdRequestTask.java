/*
 * Runnable that defers one of two calls: kind 0 calls d() on a c_2 target, and any other kind
 * hands a Context to AdRequest.d.
 */
package ads.tasks;

import android.content.Context;

import com.lormetix.adn.z0.c_2;

import io.bidmachine.AdRequest;

public final class AdRequestTask implements Runnable {
    /**
     * Any value other than 0 picks the Context branch, so second must then be a Context or the
     * cast throws.
     */
    public final int kind;
    public final Object second;

    public AdRequestTask(Object obj, int i) {
        this.kind = i;
        this.second = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((c_2) this.second).d();
                return;
            default:
                AdRequest.d((Context) this.second);
                return;
        }
    }
}
