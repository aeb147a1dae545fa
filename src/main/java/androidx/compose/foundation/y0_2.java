/*
 * A Function1 that uses selector b to either apply ImageKt.b to a semantics receiver with the
 * captured string, or pass an IME action to a legacy text field state.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.input.ImeAction;

import kotlin.jvm.functions.Function1;

public final class y0_2 implements Function1 {
    public final int b;
    public final Object c;

    public y0_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        Object objB;
        int i = this.b;
        Object obj2 = this.c;
        // Only 0 uses the String branch; any other value casts c to LegacyTextFieldState, and a
        // different type throws ClassCastException.
        switch (i) {
            case 0:
                objB = ImageKt.b((String) obj2, (SemanticsPropertyReceiver) obj);
                break;
            default:
                objB = LegacyTextFieldState.b((LegacyTextFieldState) obj2, (ImeAction) obj);
                break;
        }
        return objB;
    }
}
