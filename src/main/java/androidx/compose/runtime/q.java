/*
 * Zero-argument function returning ComputedProvidableCompositionLocal.a() on every invocation.
 */
package androidx.compose.runtime;

public final class q implements xy.a_2 {


    @Override
    public final Object invoke() {

        return ComputedProvidableCompositionLocal.a();
    }
}
