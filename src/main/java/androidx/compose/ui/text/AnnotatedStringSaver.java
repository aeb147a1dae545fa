/*
 * Casts its arguments to a SaverScope and an AnnotatedString, then returns whatever SaversKt.n
 * produces for that pair; a wrongly typed argument fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class AnnotatedStringSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        AnnotatedString it = (AnnotatedString) obj2;
        return SaversKt.n(Saver, it);
    }
}
