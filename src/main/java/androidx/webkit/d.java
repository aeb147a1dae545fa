/*
 * Holds three untyped arguments and a type code so that one Runnable class can defer either of two
 * static calls until run executes.
 */
package androidx.webkit;

import android.app.Activity;
import android.content.Context;

import com.ironsource.Ya;

/** Runs one of several start-up actions, chosen by {@link #b}. */
public final class d implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    public d(Object first, Object second, Object third, int type) {
        this.b = type;
        this.c = first;
        this.d = second;
        this.e = third;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                WebViewCompat.b((WebViewStartUpConfig) this.c, (WebViewCompat.WebViewStartUpCallback) this.d, (Context) this.e);
                return;
            // Every code other than 0 lands here, so the fields must then be an Activity, a Ya and
            // a String, or a cast throws.
            default:
                Ya.u((Activity) this.c, (Ya) this.d, (String) this.e);
                return;
        }
    }
}
