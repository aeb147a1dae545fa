/*
 * Returns a SafeActivityEmbeddingComponentProvider result when the type code is 0 and fj_2.a()
 * otherwise, recomputed on every invoke.
 */
package androidx.window.embedding;

import com.inmobi.media.fj_2;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class i0_2 implements Function0 {
    public final int b;

    public i0_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.h();
            default:
                return fj_2.a();
        }
    }
}
