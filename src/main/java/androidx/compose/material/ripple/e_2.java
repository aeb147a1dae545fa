/*
 * Zero-argument function that returns whatever RippleThemeKt.a() produces on each call.
 */
package androidx.compose.material.ripple;

public final class e_2 implements xy.a_2 {

    @Override
    public final Object invoke() {

        return RippleThemeKt.a();
    }
}
