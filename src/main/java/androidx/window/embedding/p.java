/*
 * Adapts a SplitRule and a Context into a Function1 over WindowMetrics, passing all three to the
 * vendor level-1 adapter each time it is invoked.
 */
package androidx.window.embedding;

import android.content.Context;
import android.view.WindowMetrics;

import kotlin.jvm.functions.Function1;

public final class p implements Function1 {
    public final SplitRule b;
    public final Context c;

    public p(Context context, SplitRule splitRule) {
        this.b = splitRule;
        this.c = context;
    }

    @Override
    public final Object invoke(Object obj) {
        return EmbeddingAdapter.VendorApiLevel1Impl.e(this.b, this.c, (WindowMetrics) obj);
    }
}
