/*
 * Casts its arguments to a SaverScope and a TextDirection and returns whatever SaversKt.h0
 * produces for them; a second argument of another type fails with ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextDirection;

import kotlin.jvm.functions.Function2;

public final class TextDirectionSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextDirection it = (TextDirection) obj2;
        return SaversKt.h0(Saver, it);
    }
}
