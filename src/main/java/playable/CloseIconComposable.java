/*
 * Draws the filled Close icon when the composer says the group must run, and skips the group
 * otherwise. Tracing events bracket the drawing only while a trace is in progress.
 */
package playable;

import androidx.compose.material.IconKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Draws the close icon of the playable screen.
 */
public final class CloseIconComposable implements Function2 {
    @Override
    public final Object invoke(Object compCtx, Object cxFlags) {
        Composer comp = (Composer) compCtx;
        Integer flags = (Integer) cxFlags;
        // The body is skipped only when the low two bits of flags equal 2. For example, flags 2
        // skips, while 0, 1 and 3 draw. flags & 1 is passed as the second argument.
        if (comp.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // The trace start and end calls are each guarded by isTraceInProgress, so they
                // stay paired only if tracing does not change state between them.
                ComposerKt.traceEventStart(2137209307, flags, -1, "com.lorrafen.lanvitec.ui.playable.ComposableSingletons$PlayableScreenKt.lambda$2137209307.<anonymous> (PlayableScreen.kt:117)");
            }
            // The icon has a null content description, null modifier and tint 0L. The trailing 48
            // and 12 are passed as the call's flag arguments.
            IconKt.Icon_ww6aTOc(CloseKt.getClose(Icons.Filled.INSTANCE), null, null, 0L, comp, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping the whole group keeps the composer's position consistent when nothing is
            // drawn.
            comp.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
