/*
 * Casts its arguments to a SaverScope and an UrlAnnotation and returns SaversKt.H of them; a
 * wrongly typed argument throws ClassCastException.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class UrlAnnotationSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        UrlAnnotation it = (UrlAnnotation) obj2;
        return SaversKt.H(Saver, it);
    }
}
