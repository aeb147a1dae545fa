/*
 * Casts its arguments to a SaverScope and an EmojiSupportMatch, then returns Savers_androidKt.i of
 * them; an argument of another type fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class EmojiSupportMatchSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        EmojiSupportMatch it = (EmojiSupportMatch) obj2;
        return Savers_androidKt.i(Saver, it);
    }
}
