/*
 * Holds a bound target. Kind 0 treats it as a Density for AnchoredDraggableKt.d, and any other
 * kind passes it to the other static helper.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.unit.Density;

import com.inmobi.media.Yc;

import kotlin.jvm.functions.Function0;

public final class g implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * Set once in the constructor; its type must fit the kind in use.
   */
  public final Object c;

  public g(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return AnchoredDraggableKt.d((Density) c);
      }

      default:
        return Yc.b((Yc) c);
    }
  }
}
