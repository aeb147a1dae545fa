/*
 * Casts its arguments to a SaverScope and a ParagraphStyle and returns SaversKt.e0 of them; a
 * wrongly typed argument throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class ParagraphStyleSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        ParagraphStyle it = (ParagraphStyle) obj2;
        return SaversKt.e0(Saver, it);
    }
}
