/*
 * A Function0 that returns TextFieldDecoratorModifierNode.r for b equal to 0, and otherwise D2.a,
 * each applied to the stored object c.
 */
package androidx.compose.foundation.text.input.internal;

import com.inmobi.media.D2;

import kotlin.jvm.functions.Function0;

public final class l2 implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    public final Object c;

    public l2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                // Only b equal to 0 reaches here; every other value takes the D2 path.
                return TextFieldDecoratorModifierNode.r((TextFieldDecoratorModifierNode) c);
            default:
                return D2.a((D2) c);
        }
    }
}
