/*
 * Routes the argument to one of two stateless calls, chosen by the selector fixed at construction.
 */
package androidx.compose.animation.core;

import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class ValueDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public ValueDispatcher(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // Under selector 0 the argument must itself be a Function0, which is passed on as
                // a callback. Other selectors pass it uncast to TextFieldValue.b.
                return TransitionKt.c((Function0) obj);
            default:
                return TextFieldValue.b(obj);
        }
    }
}
