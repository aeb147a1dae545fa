/*
 * Returns, on each invoke, either a SafeActivityEmbeddingComponentProvider result for code 0 or
 * the result of e_2.Z() for every other code.
 */
package androidx.window.embedding;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e_2;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class f0_2 implements Function0 {
    public final int b;

    public f0_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.O();
            default:
                return e_2.Z();
        }
    }
}
