/*
 * A Function0 that returns CoreTextFieldSemanticsModifierNode.f for b equal to 0, and otherwise
 * RetainedEffectKt.c, each applied to the stored object c.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.retain.RetainedEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class u implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Must be a CoreTextFieldSemanticsModifierNode when b is 0, or a Function1 for any other b.
     */
    public final Object c;

    public u(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.f((CoreTextFieldSemanticsModifierNode) c);
            // Any b other than 0 lands here.
            default:
                return RetainedEffectKt.c((Function1) c);
        }
    }
}
