/*
 * Supplies a boxed boolean computed from either a ScrollState or a text-field scroller position,
 * chosen by selector b.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1;
import androidx.compose.foundation.text.TextFieldScrollerPosition;

public final class c2_2 implements kotlin.jvm.functions.Function0 {
    public final int b;
    public final Object c;

    public c2_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        // Holds a primitive result so that both branches share one boxing step at the return.
        boolean objB;
        int i = this.b;
        Object obj = this.c;
        switch (i) {
            case 0:
                objB = ScrollState.a((ScrollState) obj);
                break;
            default:
                // Any selector other than 0 lands here and requires c to be a
                // TextFieldScrollerPosition.
                objB = TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1.b((TextFieldScrollerPosition) obj);
                break;
        }
        return Boolean.valueOf(objB);
    }
}
