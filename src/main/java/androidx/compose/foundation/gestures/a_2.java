/*
 * Routes a Function1 argument to one of two static helpers, picked by the kind given at
 * construction.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public a_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return AnchoredDraggableDefaults.a((Float) value);
      }

      // Every kind other than 0 falls here, including negative values.
      default:
        return LazyGridMeasureKt.c((Placeable.PlacementScope) value);
    }
  }
}
