/*
 * Casts its two arguments to a SaverScope and an AnnotatedString.Range and returns SaversKt.Q of
 * them; an argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class AnnotatedRangeSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        AnnotatedString.Range it = (AnnotatedString.Range) obj2;
        return SaversKt.Q(Saver, it);
    }
}
