/*
 * Adapts a TextFieldState.NotifyImeListener so that every onChange is routed to
 * TransformedTextFieldState.c, together with the wrapped listener and the transformed state.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.foundation.text.input.TextFieldState;

public final class i3_2 implements TextFieldState.NotifyImeListener {
    public final TextFieldState.NotifyImeListener a;
    public final TransformedTextFieldState b;

    /**
     * Parameter order differs from field order: the state goes to b and the listener to a.
     */
    public i3_2(TransformedTextFieldState transformedTextFieldState, TextFieldState.NotifyImeListener notifyImeListener) {
        this.a = notifyImeListener;
        this.b = transformedTextFieldState;
    }

    /**
     * Passes the previous text, current text and flag through unchanged, with the wrapped listener
     * first and the state second.
     */
    @Override
    public final void onChange(TextFieldCharSequence previous, TextFieldCharSequence current, boolean flag) {
        TransformedTextFieldState.c(a, b, previous, current, flag);
    }
}
