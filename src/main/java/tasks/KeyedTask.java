/*
 * A Runnable whose kind selects one call. Kind 0 calls a on the target with an Exception. Kind 1
 * passes the helper and the argument to the static OfflineLicenseHelper.d. Every other kind calls
 * Be.c. The objects are cast only when the task runs.
 */
package tasks;

import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.common.util.concurrent.g0_2;
import com.ironsource.Be;
import com.ironsource.ne_2;
import com.ironsource.te_2;

public final class KeyedTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public KeyedTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.m.a_2 provider = (com.lormetix.adn.u.m.a_2) target;
                Exception exception = (Exception) argument;
                provider.a(exception);
                break;
            case 1:
                OfflineLicenseHelper helper = (OfflineLicenseHelper) target;
                g0_2 manager = (g0_2) argument;
                OfflineLicenseHelper.d(helper, manager);
                break;
            default: // case 2:
                te_2 interstitialListener = (te_2) target;
                ne_2 listener = (ne_2) argument;
                // Be.c receives the stored argument first and the target second, the reverse of
                // how they are held.
                Be.c(listener, interstitialListener);
                break;
        }
    }
}
