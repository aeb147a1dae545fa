/*
 * Takes a SaverScope and a LineHeightStyle.Mode, casting both, and returns SaversKt.V of them; an
 * argument of any other type fails on the cast with ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.LineHeightStyle;

import kotlin.jvm.functions.Function2;

public final class LineHeightModeSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        LineHeightStyle.Mode it = (LineHeightStyle.Mode) obj2;
        return SaversKt.V(Saver, it);
    }
}
