/*
 * Function1 that captures a start, an end and an ImeEditCommandScope, then calls
 * ImeEditCommand_androidKt.c with them and the incoming TextFieldBuffer.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

public final class z1_2 implements Function1 {
    public final int b;
    public final int c;
    public final ImeEditCommandScope d;

    /**
     * Arguments arrive scope first, but c receives start, end, scope.
     */
    public z1_2(ImeEditCommandScope imeEditCommandScope, int start, int end) {
        this.b = start;
        this.c = end;
        this.d = imeEditCommandScope;
    }

    @Override
    public final Object invoke(Object obj) {
        return ImeEditCommand_androidKt.c(b, c, d, (TextFieldBuffer) obj);
    }
}
