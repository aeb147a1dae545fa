/*
 * Casts its arguments to a SaverScope and a TextUnit and returns whatever SaversKt.N gives for
 * them; a second argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.TextUnit;

import kotlin.jvm.functions.Function2;

public final class TextUnitSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextUnit it = (TextUnit) obj2;
        return SaversKt.N(Saver, it);
    }
}
