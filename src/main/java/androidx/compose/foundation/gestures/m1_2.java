/*
 * Dispatches by kind: 0 casts to Offset for Draggable2DKt.a, and others cast to a keyframes config
 * for ProgressIndicatorKt.i.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.KeyframesSpec;
import androidx.compose.material.ProgressIndicatorKt;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class m1_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public m1_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return Draggable2DKt.a((Offset) value);
      }

      default:
        // Any kind other than 0 reaches this branch, so a wrong kind paired with an Offset throws
        // ClassCastException.
        return ProgressIndicatorKt.i((KeyframesSpec.KeyframesSpecConfig) value);
    }
  }
}
