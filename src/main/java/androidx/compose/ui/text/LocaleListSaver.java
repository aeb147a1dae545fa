/*
 * Casts its arguments to a SaverScope and a LocaleList and returns SaversKt.M of the pair; a
 * second argument of another type throws ClassCastException at the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function2;

public final class LocaleListSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        LocaleList it = (LocaleList) obj2;
        return SaversKt.M(Saver, it);
    }
}
