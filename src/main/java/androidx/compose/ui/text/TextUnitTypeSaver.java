/*
 * Takes a SaverScope and a TextUnitType, casting both, and returns SaversKt.u of the pair; an
 * argument of any other type fails with ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.unit.TextUnitType;

import kotlin.jvm.functions.Function2;

public final class TextUnitTypeSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextUnitType it = (TextUnitType) obj2;
        return SaversKt.u(Saver, it);
    }
}
