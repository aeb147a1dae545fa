/*
 * Casts its arguments to a SaverScope and a LinkAnnotation.Clickable and returns SaversKt.t of
 * them; a wrongly typed argument throws ClassCastException at the cast.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class ClickableLinkSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        LinkAnnotation.Clickable it = (LinkAnnotation.Clickable) obj2;
        return SaversKt.t(Saver, it);
    }
}
