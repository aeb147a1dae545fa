/*
 * Casts its arguments to a SaverScope and a FontSynthesis and returns whatever SaversKt.i gives
 * for them; a wrongly typed argument fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.font.FontSynthesis;

import kotlin.jvm.functions.Function2;

public final class FontSynthesisSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        FontSynthesis it = (FontSynthesis) obj2;
        return SaversKt.i(Saver, it);
    }
}
