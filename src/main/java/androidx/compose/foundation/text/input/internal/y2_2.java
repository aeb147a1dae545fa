/*
 * Function1 that captures a TextFieldDecoratorModifierNode and a flag, then forwards both with the
 * AnnotatedString argument to TextFieldDecoratorModifierNode.c.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function1;

public final class y2_2 implements Function1 {
    public final boolean b;
    public final TextFieldDecoratorModifierNode c;

    /**
     * Arguments arrive as node then flag, but c receives the flag first.
     */
    public y2_2(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, boolean flag) {
        this.b = flag;
        this.c = textFieldDecoratorModifierNode;
    }

    @Override
    public final Object invoke(Object obj) {
        return TextFieldDecoratorModifierNode.c(b, c, (AnnotatedString) obj);
    }
}
