/*
 * Wraps DragGestureDetectorKt.g as a Function1, casting the argument to Offset before the call.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class k0_2 implements Function1 {

  @Override
  public final Object invoke(Object value) {
    return DragGestureDetectorKt.g((Offset) value);
  }
}
