/*
 * Casts its arguments to a SaverScope and a TextLinkStyles and returns SaversKt.s of the pair; a
 * wrongly typed argument fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class TextLinkStylesSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        TextLinkStyles it = (TextLinkStyles) obj2;
        return SaversKt.s(Saver, it);
    }
}
