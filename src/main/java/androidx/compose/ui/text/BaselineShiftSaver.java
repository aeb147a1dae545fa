/*
 * Takes a SaverScope and a BaselineShift, casting both, and hands them to SaversKt.Z, returning
 * its result; a second argument of any other type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.BaselineShift;

import kotlin.jvm.functions.Function2;

public final class BaselineShiftSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        BaselineShift it = (BaselineShift) obj2;
        return SaversKt.Z(Saver, it);
    }
}
