/*
 * Casts its arguments to a SaverScope and a LineHeightStyle and returns whatever SaversKt.l
 * produces for them; a second argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.LineHeightStyle;

import kotlin.jvm.functions.Function2;

public final class LineHeightStyleSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        LineHeightStyle it = (LineHeightStyle) obj2;
        return SaversKt.l(Saver, it);
    }
}
