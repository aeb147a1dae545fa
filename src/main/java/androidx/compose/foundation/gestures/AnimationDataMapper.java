/*
 * Casts its one argument to AnimationData and returns AnimationDataConverter.b's result; an
 * argument of any other type fails the cast.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class AnimationDataMapper implements Function1 {
    @Override
    public final Object invoke(Object data) {
        return AnimationDataConverter.b((AnimationData) data);
    }
}
