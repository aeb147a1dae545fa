/*
 * Casts its arguments to a SaverScope and a raw List and returns SaversKt.g0 of them; the element
 * types are not checked here.
 */
package androidx.compose.ui.text;

import androidx.compose.runtime.saveable.SaverScope;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ListSaver implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaverScope Saver = (SaverScope) obj;
        List it = (List) obj2;
        return SaversKt.g0(Saver, it);
    }
}
