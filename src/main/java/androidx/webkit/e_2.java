/*
 * Defers one of four two-argument calls behind a Runnable: the constructor stores a type code and
 * two untyped values, and run casts the values to the types the chosen call needs.
 */
package androidx.webkit;

import com.lormetix.adn.C1.k;
import com.lormetix.adn.C1.q;
import com.ironsource.Ya;
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback;
import com.moloco.sdk.internal.unity_bridge.internal.a_2$b;
import com.moloco.sdk.publisher.MolocoAd;
import com.unity3d.mediation.rewarded.LevelPlayReward;

/** Runs one of several callback actions, chosen by {@link #b_4}. */
public final class e_2 implements Runnable {
    public final int b_4;
    public final Object c;
    public final Object d;

    public e_2(int type, Object first, Object second) {
        this.b_4 = type;
        this.c = first;
        this.d = second;
    }

    @Override
    public final void run() {
        switch (this.b_4) {
            case 0:
                WebViewCompat.d((WebViewCompat.WebViewStartUpCallback) this.c, (WebViewStartUpResult) this.d);
                return;
            case 1:
                Ya.m((Ya) this.c, (LevelPlayReward) this.d);
                return;
            case 2:
                a_2$b.b((MolocoUnityShowCallback) this.c, (MolocoAd) this.d);
                return;
            // Every code outside 0 to 2, negative ones included, reaches this branch, so c must
            // then hold a q and d a k.
            default:
                ((q) this.c).c((k) this.d);
                return;
        }
    }
}
