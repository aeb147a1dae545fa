/*
 * Casts its arguments to a SaverScope and a LineBreak and returns Savers_androidKt.g of the pair;
 * a wrongly typed second argument throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.LineBreak;

import kotlin.jvm.functions.Function2;

public final class LineBreakSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        LineBreak it = (LineBreak) obj2;
        return Savers_androidKt.g(Saver, it);
    }
}
