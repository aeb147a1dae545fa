/*
 * Function1 that captures an ImeEditCommandScope and two ints, then applies
 * ImeEditCommand_androidKt.d to them along with the TextFieldBuffer it receives.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

public final class w1_2 implements Function1 {
    public final ImeEditCommandScope b;
    public final int c;
    public final int d;

    public w1_2(ImeEditCommandScope imeEditCommandScope, int first, int second) {
        this.b = imeEditCommandScope;
        this.c = first;
        this.d = second;
    }

    @Override
    public final Object invoke(Object obj) {
        // The call order is first int, second int, scope, buffer, which differs from the field
        // order.
        return ImeEditCommand_androidKt.d(c, d, b, (TextFieldBuffer) obj);
    }
}
