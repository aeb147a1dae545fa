/*
 * Chooses among three parameterless lookups by type code on each invoke: codes 0 and 1 have their
 * own calls, and any other code uses fh.a().
 */
package androidx.window.embedding;

import com.inmobi.media.fh;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class g0_2 implements Function0 {
    public final int b;

    public g0_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.k();
            case 1:
                return k.p();
            default:
                return fh.a();
        }
    }
}
