/*
 * Casts its arguments to a SaverScope and a Hyphens value and returns SaversKt.c of them; an
 * argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.Hyphens;

import kotlin.jvm.functions.Function2;

public final class HyphensSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        Hyphens it = (Hyphens) obj2;
        return SaversKt.c(Saver, it);
    }
}
