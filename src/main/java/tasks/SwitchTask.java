/*
 * A Runnable that makes one call with no arguments, chosen by kind. Kind 0 calls k on the target,
 * kind 1 calls notifyDataSetChanged on it, and any other kind passes the target to the static
 * B2.L.
 */
package tasks;

import com.applovin.impl.e1_2;
import com.ironsource.B2;

public final class SwitchTask implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * The constructor takes target before kind.
     */
    public SwitchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.b_2 videoPlayer = (com.lormetix.adn.u.b_2) target;
                videoPlayer.k();
                break;
            case 1:
                e1_2 adapter = (e1_2) target;
                adapter.notifyDataSetChanged();
                break;
            default: // case 2:
                B2 bridge = (B2) target;
                B2.L(bridge);
                break;
        }
    }
}
