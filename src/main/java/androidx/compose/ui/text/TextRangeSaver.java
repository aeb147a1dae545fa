/*
 * Casts its arguments to a SaverScope and a TextRange and returns SaversKt.X of them; a wrongly
 * typed argument fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class TextRangeSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextRange it = (TextRange) obj2;
        return SaversKt.X(Saver, it);
    }
}
