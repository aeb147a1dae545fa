/*
 * Captures an indication and an interaction source so that a Modifier transform can later apply
 * them through IndicationKt.b.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

public final class c1_2 implements Function3 {
    public final Indication b;
    public final InteractionSource c;

    /**
     * The parameter order differs from the field order: the source goes to c and the indication
     * goes to b.
     */
    public c1_2(InteractionSource interactionSource, Indication indication) {
        this.b = indication;
        this.c = interactionSource;
    }

    @Override // functions.TernaryFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        return IndicationKt.b(this.b, this.c, modifier, (Composer) obj2, ((Integer) obj3).intValue());
    }
}
