/*
 * Zero-argument function that returns ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a()
 * each time it is invoked.
 */
package androidx.compose.runtime;

public final class a_2 implements xy.a_2 {

    @Override
    public final Object invoke() {

        return ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a();
    }
}
