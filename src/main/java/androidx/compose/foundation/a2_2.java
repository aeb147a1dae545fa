/*
 * A single Function1 that uses a stored selector to send a Float argument to one of two handlers.
 * The chosen handler also gets the captured target object.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.TextFieldScrollKt;
import androidx.compose.foundation.text.TextFieldScrollerPosition;

import kotlin.jvm.functions.Function1;

public final class a2_2 implements Function1 {
    /**
     * Selects the branch: 0 routes to ScrollState.e, and any other value routes to
     * TextFieldScrollKt.a.
     */
    public final int b;
    /**
     * The captured target's type must match the branch chosen by b, or the cast in invoke throws
     * ClassCastException.
     */
    public final Object c;

    public a2_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        Object objE;
        int i = this.b;
        Object obj2 = this.c;
        switch (i) {
            case 0:
                objE = ScrollState.e((ScrollState) obj2, (Float) obj);
                break;
            default:
                objE = TextFieldScrollKt.a((TextFieldScrollerPosition) obj2, (Float) obj);
                break;
        }
        return objE;
    }
}
