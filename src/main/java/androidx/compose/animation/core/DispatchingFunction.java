/*
 * Puts two one-argument calls behind a single Function1, chosen by a constructor-supplied
 * selector. Nothing is captured, so the result depends only on the argument.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;

import kotlin.jvm.functions.Function1;

public final class DispatchingFunction implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;

    public DispatchingFunction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 expects an AnimationVector. Any other value, such as 1 or -1, expects a
        // TextFieldBuffer, and a mismatched argument throws ClassCastException.
        switch (this.selector) {
            case 0:
                return AnimationKt.a((AnimationVector) obj);
            default:
                return ImeEditCommand_androidKt.g((TextFieldBuffer) obj);
        }
    }
}
