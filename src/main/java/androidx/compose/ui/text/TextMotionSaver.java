/*
 * Casts its arguments to a SaverScope and a TextMotion and returns Savers_androidKt.e of the pair;
 * a second argument of another type throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.style.TextMotion;

import kotlin.jvm.functions.Function2;

public final class TextMotionSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextMotion it = (TextMotion) obj2;
        return Savers_androidKt.e(Saver, it);
    }
}
