/*
 * Dispatches by kind: 0 casts the argument to PointerType for ScrollableKt.a, and others hand it
 * uncast to SaversKt.b.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;
import androidx.compose.ui.text.SaversKt;

import kotlin.jvm.functions.Function1;

public final class f2_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public f2_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return ScrollableKt.a((PointerType) value);
      }

      // No cast here, so any object type is accepted.
      default:
        return SaversKt.b(value);
    }
  }
}
