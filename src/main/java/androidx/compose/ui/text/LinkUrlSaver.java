/*
 * Casts its arguments to a SaverScope and a LinkAnnotation.Url and returns SaversKt.Y of them; a
 * wrongly typed argument throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class LinkUrlSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        LinkAnnotation.Url it = (LinkAnnotation.Url) obj2;
        return SaversKt.Y(Saver, it);
    }
}
