/*
 * A Function0 that switches on b to choose one of three actions, each applied to the stored object
 * c. The first two return whatever their static helper returns; the last returns Unit.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

import androidx.window.layout.SafeWindowLayoutComponentProvider;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class d2_2 implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Subject of the chosen action. Its type must fit the case chosen by b, or invoke throws
     * ClassCastException.
     */
    public final Object c;

    public d2_2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return LegacyTextInputMethodRequest.a((LegacyTextInputMethodRequest) c);
            case 1:
                return SafeWindowLayoutComponentProvider.e((SafeWindowLayoutComponentProvider) c);
            // Any b other than 0 or 1 treats c as a View and makes it visible, since 0 is
            // View.VISIBLE, then returns Unit.
            default:
                ((View) c).setVisibility(0);
                return Unit.INSTANCE;
        }
    }
}
