/*
 * Casts its arguments to a SaverScope and a FontStyle and returns SaversKt.m of the pair; a second
 * argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.font.FontStyle;

import kotlin.jvm.functions.Function2;

public final class FontStyleSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        FontStyle it = (FontStyle) obj2;
        return SaversKt.m(Saver, it);
    }
}
