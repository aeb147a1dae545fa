/*
 * A lazy value that supplies AdaptiveRenderingParams.h, plus a helper that runs composable
 * content, ends the current node and reports tracing.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingParams;
import io.bidmachine.utils.lazy.LazyValue;

import kotlin.jvm.functions.Function2;

public final class x_2 implements LazyValue {
    /**
     * The content call must come before endNode. The returned flag tells whether a composition
     * trace is in progress.
     */
    public static boolean a(Composer composer, int i, Function2 function2) {
        function2.invoke(composer, Integer.valueOf(i));
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    @Override // io.bidmachine.utils.lazy.LazyValue
    public Object get() {
        return AdaptiveRenderingParams.h();
    }
}
