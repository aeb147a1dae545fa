/*
 * Returns one of three values by type code: a SafeActivityEmbeddingComponentProvider result, a new
 * AdsConfigHolder, or g.b().
 */
package androidx.window.embedding;

import com.lorrafen.ads.AdsConfigHolder;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.g;

import analytics2.Analytics;

import kotlin.jvm.functions.Function0;

/** Supplies one of several values, chosen by {@link #b}. */
public final class p0_2 implements Function0 {
    public final int b;

    public p0_2(int type) {
        this.b = type;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return SafeActivityEmbeddingComponentProvider.x();
            case 1:
                // Analytics.factory.get() is evaluated on each invoke, so every holder wraps
                // whatever the factory yields at that moment.
                return new AdsConfigHolder(Analytics.factory.get());
            default:
                return g.b();
        }
    }
}
