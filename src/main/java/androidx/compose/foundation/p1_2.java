/*
 * Supplies a default value on demand: selector 0 gives the overscroll configuration result, and
 * any other selector gives the typography result.
 */
package androidx.compose.foundation;

import androidx.compose.material.TypographyKt;

public final class p1_2 implements kotlin.jvm.functions.Function0 {
    public final int b;

    public p1_2(int i) {
        this.b = i;
    }

    @Override // functions.ValueSupplier
    public final Object invoke() {
        Object objA;
        int i = this.b;
        // No captured object is needed, because each branch calls a static method with no
        // arguments.
        switch (i) {
            case 0:
                objA = OverscrollConfiguration_androidKt.a();
                break;
            default:
                objA = TypographyKt.a();
                break;
        }
        return objA;
    }
}
