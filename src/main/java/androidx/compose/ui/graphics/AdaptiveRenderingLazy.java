/*
 * Groups unrelated static helpers with a class that serves as both a lazy value and a
 * listener-iteration callback. get and invoke each forward to one static call and keep no state of
 * their own.
 */
package androidx.compose.ui.graphics;

import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingParams;
import io.bidmachine.media3.common.FlagSet;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.source.preload.BasePreloadManager;
import io.bidmachine.media3.exoplayer.source.preload.PreloadManagerListener;
import io.bidmachine.utils.lazy.LazyValue;

public final class AdaptiveRenderingLazy implements LazyValue, ListenerSet.IterationFinishedEvent {
    /**
     * Computes (base - value * factor) * scale. For example, value 2, factor 3, base 10 and scale
     * 0.5 give (10 - 6) * 0.5 = 2.
     */
    public static float lerpScaled(float value, float factor, float base, float scale) {
        return (base - (value * factor)) * scale;
    }

    // Appends the suffix and hands the whole text to the receiver under the given key.
    public static void appendAndReport(StringBuilder builder, String suffix, com.applovin.impl.sdk.p receiver, String key) {
        // The builder is changed in place, so the caller's builder still holds the suffix after
        // the call returns.
        builder.append(suffix);
        receiver.a(key, builder.toString());
    }

    @Override // io.bidmachine.utils.lazy.LazyValue
    public Object get() {
        return AdaptiveRenderingParams.g();
    }

    @Override // io.bidmachine.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object listener, FlagSet flagSet) {
        BasePreloadManager.b((PreloadManagerListener) listener, flagSet);
    }
}
