/*
 * Casts its arguments to a SaverScope and a TextIndent and returns SaversKt.e of them; a second
 * argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextIndent;

import kotlin.jvm.functions.Function2;

public final class TextIndentSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextIndent it = (TextIndent) obj2;
        return SaversKt.e(Saver, it);
    }
}
