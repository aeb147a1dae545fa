/*
 * Passes its argument, uncast, straight to AnchoredDraggableKt.c and returns that result.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class b_2 implements Function1 {

  @Override
  public final Object invoke(Object value) {
    return AnchoredDraggableKt.c(value);
  }
}
