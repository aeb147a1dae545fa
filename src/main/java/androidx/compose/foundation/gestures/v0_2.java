package androidx.compose.foundation.gestures;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function3;

/**
 * Adapts DragGestureDetectorKt.p to Function3. The first two arguments are cast to
 * PointerInputChange and the third to Offset, in that order.
 */
public final class v0_2 implements Function3 {

  @Override
  public final Object invoke(Object change, Object otherChange, Object offset) {
    return DragGestureDetectorKt.p((PointerInputChange) change, (PointerInputChange) otherChange, (Offset) offset);
  }
}
