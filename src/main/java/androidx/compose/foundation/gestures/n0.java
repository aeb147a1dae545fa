/*
 * Wraps DragGestureDetectorKt.j as a Function1, casting the argument to Offset before the call.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class n0 implements Function1 {

  @Override
  public final Object invoke(Object value) {
    return DragGestureDetectorKt.j((Offset) value);
  }
}
