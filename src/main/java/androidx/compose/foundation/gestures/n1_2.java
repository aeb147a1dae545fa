/*
 * Dispatches by kind: 0 casts to Velocity for Draggable2DKt.c, and others pass the value uncast to
 * SaversKt.B.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.unit.Velocity;

import kotlin.jvm.functions.Function1;

public final class n1_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public n1_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return Draggable2DKt.c((Velocity) value);
      }

      // Uncast, so this branch accepts any argument type.
      default:
        return SaversKt.B(value);
    }
  }
}
