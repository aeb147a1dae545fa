/*
 * Takes a SaverScope and a Locale, casting both, and returns whatever SaversKt.a0 gives for them;
 * a wrongly typed argument fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.intl.Locale;

import kotlin.jvm.functions.Function2;

public final class LocaleSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        Locale it = (Locale) obj2;
        return SaversKt.a0(Saver, it);
    }
}
