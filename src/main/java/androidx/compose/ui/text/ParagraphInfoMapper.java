/*
 * Maps a ParagraphInfo through MultiParagraphKt.a and returns the result; an argument of another
 * type throws on the cast.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class ParagraphInfoMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ParagraphInfo it = (ParagraphInfo) obj;
        return MultiParagraphKt.a(it);
    }
}
