/*
 * Adapts a placement-scope callback into a Function1 by passing the scope straight to
 * ImageKt$Image$1$1.a.
 */
package androidx.compose.foundation;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class a1_2 implements Function1 {
    @Override // functions.Function1
    public final Object invoke(Object obj) {
        return ImageKt$Image$1$1.a((Placeable.PlacementScope) obj);
    }
}
