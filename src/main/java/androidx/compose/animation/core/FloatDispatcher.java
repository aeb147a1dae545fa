/*
 * Routes a single argument to one of two stateless calls, chosen by the selector fixed at
 * construction.
 */
package androidx.compose.animation.core;

import com.inmobi.media.N2;
import com.inmobi.media.vk_2;

import kotlin.jvm.functions.Function1;

public final class FloatDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public FloatDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects a boxed Float. Any other value expects an N2 instance, and a mismatch
        // fails at the cast.
        switch (this.selector) {
            case 0:
                return VectorConvertersKt.e((Float) obj);
            default:
                return vk_2.a((N2) obj);
        }
    }
}
