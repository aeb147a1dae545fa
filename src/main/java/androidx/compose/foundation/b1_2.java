/*
 * Supplies the value returned by IndicationKt.a each time it is invoked.
 */
package androidx.compose.foundation;

public final class b1_2 implements kotlin.jvm.functions.Function0 {
    @Override // functions.ValueSupplier
    public final Object invoke() {
        return IndicationKt.a();
    }
}
