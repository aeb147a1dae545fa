/*
 * Takes a SaverScope and a LineHeightStyle.Trim, casting both, and returns SaversKt.R of the pair;
 * an argument of any other type fails on the cast with ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.LineHeightStyle;

import kotlin.jvm.functions.Function2;

public final class LineHeightTrimSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        LineHeightStyle.Trim it = (LineHeightStyle.Trim) obj2;
        return SaversKt.R(Saver, it);
    }
}
