/*
 * Merges two two-argument lambda bodies into one Function2 whose id picks the body; the first
 * argument is cast to that body's scope type and the second to Integer.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.runtime.ComposableSingletons$RecomposerKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class SwitchedComposeFunction implements Function2 {
    public final int lambdaId;

    public SwitchedComposeFunction(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Each id selects one of the merged lambda bodies.
        switch (this.lambdaId) {
            case 0:
                return LazyGridIntervalContent.j((LazyGridItemSpanScope) first, (Integer) second);
            // Every id except 0 lands here, so the first argument must then be a Composer or the
            // cast fails.
            default:
                return ComposableSingletons$RecomposerKt.a((Composer) first, (Integer) second);
        }
    }
}
