/*
 * A Function0 that forwards the stored object c to one of two static calls, chosen by b, and
 * returns that call's result.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.material.AnchoredDraggableState;

import kotlin.jvm.functions.Function0;

public final class m implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Must be a CoreTextFieldSemanticsModifierNode when b is 0 and an AnchoredDraggableState
     * otherwise.
     */
    public final Object c;

    public m(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.a((CoreTextFieldSemanticsModifierNode) c);
            // Any b other than 0 lands here.
            default:
                return AnchoredDraggableState.f((AnchoredDraggableState) c);
        }
    }
}
