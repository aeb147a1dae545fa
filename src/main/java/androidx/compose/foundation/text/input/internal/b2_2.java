/*
 * A Function0 whose invoke chooses one of three static calls by the integer b and hands each call
 * the stored object c, cast to the type that call expects.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.window.layout.SafeWindowLayoutComponentProvider;

import com.inmobi.media.na_2;

import kotlin.jvm.functions.Function0;

public final class b2_2 implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Receiver for the selected call. Its runtime type must match the case chosen by b, or the
     * cast in invoke throws ClassCastException.
     */
    public final Object c;

    public b2_2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return InputMethodManagerImpl.a((InputMethodManagerImpl) c);
            case 1:
                return SafeWindowLayoutComponentProvider.c((SafeWindowLayoutComponentProvider) c);
            // Any b other than 0 or 1 lands here and passes the fixed tag string as the second
            // argument.
            default:
                return na_2.a((na_2) c, "IncompleteLogFinalizer");
        }
    }
}
