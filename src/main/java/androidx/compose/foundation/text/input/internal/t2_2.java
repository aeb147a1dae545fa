/*
 * A Function1 that switches on b to pair the stored object c with the incoming argument in one of
 * three static calls. The cases handle a drag-and-drop event, a typeface request and a W value.
 * The result of the chosen call is returned unchanged.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;

import com.inmobi.media.W;
import com.inmobi.media.ub_2;
import com.inmobi.media.vb_2;

import kotlin.jvm.functions.Function1;

public final class t2_2 implements Function1 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Its required type follows b: TextFieldDecoratorModifierNode, FontFamilyResolverImpl, or
     * vb_2.
     */
    public final Object c;

    public t2_2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (b) {
            case 0:
                return TextFieldDecoratorModifierNode.d((TextFieldDecoratorModifierNode) c, (DragAndDropEvent) obj);
            case 1:
                // Resolves the TypefaceRequest through the resolver stored in c.
                return FontFamilyResolverImpl.d((FontFamilyResolverImpl) c, (TypefaceRequest) obj);
            // Any b other than 0 or 1 lands here; note that c is cast to vb_2 while the call
            // belongs to ub_2.
            default:
                return ub_2.a((vb_2) c, (W) obj);
        }
    }
}
