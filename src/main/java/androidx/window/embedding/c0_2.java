/*
 * Returns either a SafeActivityEmbeddingComponentProvider result or MraidActivity.b() depending on
 * the type code, evaluated again on every invoke call.
 */
package androidx.window.embedding;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class c0_2 implements Function0 {
    public final int b;

    public c0_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.I();
            // Any nonzero code, negative included, takes this branch.
            default:
                return MraidActivity.b();
        }
    }
}
