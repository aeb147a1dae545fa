/*
 * Exposes EasingFunctionsKt.d as an Easing, passing the fraction through unchanged.
 */
package androidx.compose.animation.core;

public final class EasingAdapter implements Easing {

    @Override
    public final float transform(float f) {
        return EasingFunctionsKt.d(f);
    }
}
