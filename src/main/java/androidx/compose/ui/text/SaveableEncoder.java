/*
 * Wraps SaversKt.U as a Function1, forwarding its argument and returning the result unchanged.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class SaveableEncoder implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Object it = obj;
        return SaversKt.U(it);
    }
}
