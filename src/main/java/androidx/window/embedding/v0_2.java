/*
 * Returns a SafeActivityEmbeddingComponentProvider result for code 0, or for any other code passes
 * the stored km_2 to km_2.e and returns its result.
 */
package androidx.window.embedding;

import com.inmobi.media.km_2;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class v0_2 implements Function0 {
    public final int b;
    public final Object c;

    public v0_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.k0((SafeActivityEmbeddingComponentProvider) this.c);
            default:
                return km_2.e((km_2) this.c);
        }
    }
}
