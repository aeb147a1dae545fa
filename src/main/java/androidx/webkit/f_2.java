/*
 * Wraps a single target and a type code in a Runnable; run casts the target according to the code
 * and invokes the matching call on it.
 */
package androidx.webkit;

import tasks.PendingTask;

/** Runs one of several actions on {@link #c}, chosen by {@link #b}. */
public final class f_2 implements Runnable {
    public final int b;
    public final Object c;

    public f_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WebViewCompat.a((WebViewCompat.WebViewStartUpCallback) this.c);
                return;
            case 1:
                ((com.lormetix.adn.l0.c_2) this.c).a();
                return;
            // Any code other than 0 or 1 treats c as a PendingTask and calls execute on it.
            default:
                ((PendingTask) this.c).execute();
                return;
        }
    }
}
