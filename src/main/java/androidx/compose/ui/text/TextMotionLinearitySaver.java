/*
 * Takes a SaverScope and a TextMotion.Linearity, casting both, and returns Savers_androidKt.c of
 * them; an argument of any other type throws ClassCastException at the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextMotion;

import kotlin.jvm.functions.Function2;

public final class TextMotionLinearitySaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextMotion.Linearity it = (TextMotion.Linearity) obj2;
        return Savers_androidKt.c(Saver, it);
    }
}
