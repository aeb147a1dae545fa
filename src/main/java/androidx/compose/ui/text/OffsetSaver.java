/*
 * Casts its arguments to a SaverScope and an Offset and returns SaversKt.K of them; a second
 * argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function2;

public final class OffsetSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        Offset it = (Offset) obj2;
        return SaversKt.K(Saver, it);
    }
}
