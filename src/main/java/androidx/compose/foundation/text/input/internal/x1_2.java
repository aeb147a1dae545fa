/*
 * Function1 that captures a string, a list and an int, then calls ImeEditCommand_androidKt.b with
 * them and the incoming TextFieldBuffer.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class x1_2 implements Function1 {
    public final String b;
    public final List c;
    public final int d;

    /**
     * The offset comes first here but is passed last to b.
     */
    public x1_2(int offset, String text, List items) {
        this.b = text;
        this.c = items;
        this.d = offset;
    }

    @Override
    public final Object invoke(Object obj) {
        return ImeEditCommand_androidKt.b(b, c, d, (TextFieldBuffer) obj);
    }
}
