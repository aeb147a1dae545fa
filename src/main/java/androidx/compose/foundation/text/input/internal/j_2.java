/*
 * Asks the InputMethodManager to accept a stylus handwriting delegation for the given view.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.View;

public final class j_2 {
    public static void a(android.view.inputmethod.InputMethodManager imm, View view) {
        imm.acceptStylusHandwritingDelegation(view);
    }
}
