/*
 * A Runnable that picks its call by kind. Kind 0 passes a String to the target's b method. Any
 * other kind hands the target and an error object to the static Ce.i. Both objects are cast only
 * when run, so they must match the kind given.
 */
package tasks;

import com.ironsource.Ce;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.te_2;

public final class ErrorTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public ErrorTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.m.a_2 provider = (com.lormetix.adn.u.m.a_2) target;
                String message = (String) argument;
                provider.b(message);
                break;
            // Any kind other than 0 lands here, so the objects must then be of these two types.
            default: // case 1:
                te_2 interstitialListener = (te_2) target;
                IronSourceError error = (IronSourceError) argument;
                Ce.i(interstitialListener, error);
                break;
        }
    }
}
