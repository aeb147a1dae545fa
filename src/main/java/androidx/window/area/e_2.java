/*
 * Holds a type code and two untyped values and, when run, casts both to the types that one of five
 * static or instance calls expects, then makes that call.
 */
package androidx.window.area;

import android.media.metrics.PlaybackStateEvent;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustPlayStoreSubscription;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ogury.ad.internal.n9_2;
import com.ogury.ad.internal.ne_2;

/** Runs one of several actions, chosen by {@link #b}. */
public final class e_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;

    public e_2(int type, Object first, Object second) {
        this.b = type;
        this.c = first;
        this.d = second;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.a((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.c, (RearDisplaySessionImpl) this.d);
                return;
            case 1:
                // These branches only cast; a null value passes the cast and reaches the callee
                // unchanged, so null handling is left to each target.
                ActivityHandler.E((ActivityHandler) this.c, (AdjustPlayStoreSubscription) this.d);
                return;
            case 2:
                n9_2.a((n9_2) this.c, (ne_2) this.d);
                return;
            // c must be the lormetix e_2 type and d a PlaybackStateEvent.
            case 3:
                ((com.lormetix.adn.k.e_2) this.c).a((PlaybackStateEvent) this.d);
                return;
            // Any code other than 0 to 3 lands here, so c must then be a SdkInitializationListener
            // and d a String, both handed to the static b.
            default:
                InMobiSdk.b((SdkInitializationListener) this.c, (String) this.d);
                return;
        }
    }
}
