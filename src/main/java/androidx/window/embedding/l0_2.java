/*
 * Supplies a SafeActivityEmbeddingComponentProvider result for code 0 or, for any other code, the
 * map from AdNetwork.Companion.createAdNetworkMap(), called anew on each invoke.
 */
package androidx.window.embedding;

import com.lorrafen.ads.AdNetwork;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class l0_2 implements Function0 {
    public final int b;

    public l0_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.V();
            default:
                return AdNetwork.Companion.createAdNetworkMap();
        }
    }
}
