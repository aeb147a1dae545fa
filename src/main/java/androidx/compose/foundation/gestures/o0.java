/*
 * Wraps the no-argument DragGestureDetectorKt.l as a Function0, returning its result unchanged.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

public final class o0 implements Function0 {

  @Override
  public final Object invoke() {
    return DragGestureDetectorKt.l();
  }
}
