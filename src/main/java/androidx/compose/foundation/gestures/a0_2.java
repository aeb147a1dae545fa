/*
 * Wraps AnimationDataConverter.a as a Function1, casting its argument to AnimationVector4D first.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationVector4D;

import kotlin.jvm.functions.Function1;

public final class a0_2 implements Function1 {

  @Override
  public final Object invoke(Object value) {
    return AnimationDataConverter.a((AnimationVector4D) value);
  }
}
