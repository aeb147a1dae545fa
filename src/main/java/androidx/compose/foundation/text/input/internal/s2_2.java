/*
 * A Function1 that, chosen by b, hands the stored object c and the argument to one of two static
 * calls and returns that call's result.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.draganddrop.DragAndDropEvent;

import com.inmobi.media.tf_2;

import kotlin.jvm.functions.Function1;

public final class s2_2 implements Function1 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Must be a TextFieldDecoratorModifierNode when b is 0, or a tf_2 otherwise.
     */
    public final Object c;

    public s2_2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (b) {
            case 0:
                return TextFieldDecoratorModifierNode.n((TextFieldDecoratorModifierNode) c, (DragAndDropEvent) obj);
            // Any b other than 0 casts the argument to Throwable.
            default:
                return tf_2.a((tf_2) c, (Throwable) obj);
        }
    }
}
