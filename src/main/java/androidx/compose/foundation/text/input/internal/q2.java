/*
 * Function1 that captures a TextFieldDecoratorModifierNode and a flag, then forwards both with the
 * FillableData argument to TextFieldDecoratorModifierNode.x.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.autofill.FillableData;

import kotlin.jvm.functions.Function1;

public final class q2 implements Function1 {
    public final boolean b;
    public final TextFieldDecoratorModifierNode c;

    /**
     * Arguments arrive as node then flag, but x receives flag first.
     */
    public q2(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, boolean flag) {
        this.b = flag;
        this.c = textFieldDecoratorModifierNode;
    }

    @Override
    public final Object invoke(Object obj) {
        return TextFieldDecoratorModifierNode.x(b, c, (FillableData) obj);
    }
}
