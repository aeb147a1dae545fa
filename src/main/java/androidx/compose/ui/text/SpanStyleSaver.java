/*
 * Casts its arguments to a SaverScope and a SpanStyle and returns SaversKt.j of the pair; a
 * wrongly typed argument fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class SpanStyleSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        SpanStyle it = (SpanStyle) obj2;
        return SaversKt.j(Saver, it);
    }
}
