/*
 * Takes a SaverScope and a TextDecoration, casting both, and returns SaversKt.p of them; an
 * argument of any other type throws ClassCastException at the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextDecoration;

import kotlin.jvm.functions.Function2;

public final class TextDecorationSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextDecoration it = (TextDecoration) obj2;
        return SaversKt.p(Saver, it);
    }
}
