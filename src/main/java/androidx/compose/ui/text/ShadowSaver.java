/*
 * Casts its arguments to a SaverScope and a Shadow and returns SaversKt.v of them; a second
 * argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.graphics.Shadow;

import kotlin.jvm.functions.Function2;

public final class ShadowSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        Shadow it = (Shadow) obj2;
        return SaversKt.v(Saver, it);
    }
}
