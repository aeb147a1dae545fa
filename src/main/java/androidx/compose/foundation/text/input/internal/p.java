/*
 * A Function0 that returns CoreTextFieldSemanticsModifierNode.i applied to c when b is 0, and
 * otherwise returns c itself.
 */
package androidx.compose.foundation.text.input.internal;

import kotlin.jvm.functions.Function0;

public final class p implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    public final Object c;

    public p(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.i((CoreTextFieldSemanticsModifierNode) c);
            // For any b other than 0, invoke acts as a constant supplier of the stored object.
            default:
                return c;
        }
    }
}
