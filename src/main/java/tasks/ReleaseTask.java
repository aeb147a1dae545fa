/*
 * A Runnable that takes no argument. Kind 0 calls c on the target, and any other kind passes the
 * target to the static B2.K.
 */
package tasks;

import com.ironsource.B2;

public final class ReleaseTask implements Runnable {
    public final Object target;
    public final int kind;

    /**
     * The target comes before kind here, unlike the three-object tasks, which take kind first.
     */
    public ReleaseTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.b_2.a_2 listener = (com.lormetix.adn.u.b_2.a_2) target;
                listener.c();
                break;
            default: // case 1:
                B2 bridge = (B2) target;
                B2.K(bridge);
                break;
        }
    }
}
