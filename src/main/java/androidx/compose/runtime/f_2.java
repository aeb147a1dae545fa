/*
 * Two-argument function that casts its arguments to Composer and Integer and returns
 * ComposableSingletons$CompositionKt.a applied to them.
 */
package androidx.compose.runtime;

public final class f_2 implements xy.p {

    @Override
    public final Object invoke(Object composer, Object changed) {

        return ComposableSingletons$CompositionKt.a((Composer) composer, (Integer) changed);
    }
}
