/*
 * Stores a kind, a target and one argument. When run, it casts the target and argument by kind and
 * makes a single call. Kind 0 calls d on the target; kinds 1 and 2 and the default branch pass
 * both objects to a static method. Any kind other than 0, 1 or 2 runs the default branch.
 */
package tasks;

import android.app.Activity;

import com.lormetix.adn.j.e_2;
import com.applovin.impl.v0_2;
import com.ironsource.Be;
import com.ironsource.we_2;
import com.ogury.ad.async.Completable;

import kotlin.jvm.functions.Function0;

public final class CallbackTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * Here kind comes first, unlike in ArgsTask, where it comes last.
     */
    public CallbackTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.m.a_2 listener = (com.lormetix.adn.u.m.a_2) target;
                e_2 error = (e_2) argument;
                listener.d(error);
                break;
            case 1:
                v0_2 closeButton = (v0_2) target;
                Activity activity = (Activity) argument;
                v0_2.c(closeButton, activity);
                break;
            case 2:
                we_2 interstitialListener = (we_2) target;
                Be bridge = (Be) argument;
                // The call is made on Be, and the target is handed in first, before the Be
                // argument.
                Be.b(interstitialListener, bridge);
                break;
            default: // case 3:
                Completable ad = (Completable) target;
                Function0 function = (Function0) argument;
                Completable.b(ad, function);
                break;
        }
    }
}
