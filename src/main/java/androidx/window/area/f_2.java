/*
 * Runs one of two deferred actions on a stored target; the second is conditional on state read
 * from that target.
 */
package androidx.window.area;

import com.google.firebase.messaging.FirebaseMessaging;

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
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.c);
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.c;
                // The check is made when run executes, not at construction, so the state behind
                // f.a() at that moment decides whether f() is called.
                if (firebaseMessaging.f.a()) {
                    firebaseMessaging.f();
                    return;
                }
                return;
        }
    }
}
