/*
 * Wraps TargetedFlingBehaviorKt.a as a Function1, casting its argument to Float first.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class p2_2 implements Function1 {

  @Override
  public final Object invoke(Object value) {
    return TargetedFlingBehaviorKt.a((Float) value);
  }
}
