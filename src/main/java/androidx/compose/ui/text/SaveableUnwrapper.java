/*
 * Forwards its argument straight to SaversKt.d0 and returns that result.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class SaveableUnwrapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return SaversKt.d0(obj);
    }
}
