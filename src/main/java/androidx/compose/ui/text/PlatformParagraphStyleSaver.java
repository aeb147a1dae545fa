/*
 * Takes a SaverScope and a PlatformParagraphStyle, casting both, and returns Savers_androidKt.d of
 * the pair; an argument of another type fails on the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class PlatformParagraphStyleSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        PlatformParagraphStyle it = (PlatformParagraphStyle) obj2;
        return Savers_androidKt.d(Saver, it);
    }
}
