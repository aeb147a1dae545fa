/*
 * Returns a SafeActivityEmbeddingComponentProvider result for type code 0 and m$a.a() for every
 * other code, calling the chosen method again on each invoke.
 */
package androidx.window.embedding;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.m$a;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class n1_2 implements Function0 {
    public final int b;

    public n1_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.X();
            default:
                return m$a.a();
        }
    }
}
