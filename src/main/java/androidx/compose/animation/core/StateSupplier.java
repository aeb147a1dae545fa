/*
 * Turns one of three single-argument calls into a no-argument Function0 by capturing that argument
 * at construction. Every invoke repeats the same call on the same captured object.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;

import com.inmobi.media.Z2;
import com.inmobi.media.q3_2;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * Must be a SeekableTransitionState for selector 0, a TextFieldDecoratorModifierNode for 1,
     * and a Z2 for any other value.
     */
    public final Object captured;

    public StateSupplier(Object obj, int i) {
        this.selector = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke() {
        // Values other than 0 and 1, for example 2 or -1, all reach the default branch.
        switch (this.selector) {
            case 0:
                return SeekableTransitionState.a((SeekableTransitionState) this.captured);
            case 1:
                return TextFieldDecoratorModifierNode.z((TextFieldDecoratorModifierNode) this.captured);
            default:
                return q3_2.b((Z2) this.captured);
        }
    }
}
