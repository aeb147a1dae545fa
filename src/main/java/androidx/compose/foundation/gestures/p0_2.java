/*
 * Wraps the no-argument DragGestureDetectorKt.d as a Function0 and returns its result.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

public final class p0_2 implements Function0 {

  @Override
  public final Object invoke() {
    return DragGestureDetectorKt.d();
  }
}
