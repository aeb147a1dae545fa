/*
 * A Function1 that forwards the stored object c and the argument to one of two static calls chosen
 * by b. For 0 it handles a key command on a text field node; otherwise it resolves a typeface
 * request.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.KeyCommand;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;

import kotlin.jvm.functions.Function1;

public final class u2_2 implements Function1 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Must be a TextFieldDecoratorModifierNode for b equal to 0 and a FontFamilyResolverImpl for
     * any other b.
     */
    public final Object c;

    public u2_2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (b) {
            case 0:
                return TextFieldDecoratorModifierNode.A((TextFieldDecoratorModifierNode) c, (KeyCommand) obj);
            // Any b other than 0 lands here.
            default:
                return FontFamilyResolverImpl.b((FontFamilyResolverImpl) c, (TypefaceRequest) obj);
        }
    }
}
