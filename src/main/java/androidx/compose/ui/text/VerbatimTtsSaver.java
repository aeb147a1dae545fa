/*
 * Casts its arguments to a SaverScope and a VerbatimTtsAnnotation and returns SaversKt.r of the
 * pair; an argument of another type fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class VerbatimTtsSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        VerbatimTtsAnnotation it = (VerbatimTtsAnnotation) obj2;
        return SaversKt.r(Saver, it);
    }
}
