/*
 * Wraps the no-argument DragGestureDetectorKt.s as a Function0 and returns its result.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

public final class q0 implements Function0 {

  @Override
  public final Object invoke() {
    return DragGestureDetectorKt.s();
  }
}
