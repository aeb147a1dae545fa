/*
 * Supplies a value from either a clickable node or a context-menu state, selected by b and read
 * from the captured object c.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.CommonContextMenuAreaKt;

public final class c_2 implements kotlin.jvm.functions.Function0 {
    public final int b;
    public final Object c;

    public c_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        Object objB;
        int i = this.b;
        Object obj = this.c;
        // Only 0 picks the clickable-node branch; every other selector casts c to
        // ContextMenuState.
        switch (i) {
            case 0:
                objB = AbstractClickableNode.b((AbstractClickableNode) obj);
                break;
            default:
                objB = CommonContextMenuAreaKt.b((ContextMenuState) obj);
                break;
        }
        return objB;
    }
}
