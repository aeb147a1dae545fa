/*
 * Captures a Placeable and two ints, and passes them with the placement scope to ScrollNode.c when
 * invoked.
 */
package androidx.compose.foundation;

import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class x1_2 implements Function1 {
    public final Placeable b;
    public final int c;
    public final int d;

    /**
     * The placeable is the last constructor argument but is stored first, and the ints go to c and
     * d in their given order.
     */
    public x1_2(int i, int i2, Placeable placeable) {
        this.b = placeable;
        this.c = i;
        this.d = i2;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        return ScrollNode.c(this.c, this.b, this.d, (Placeable.PlacementScope) obj);
    }
}
