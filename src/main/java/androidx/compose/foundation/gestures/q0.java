package androidx.compose.foundation.gestures;

import functions.ValueSupplier;

/**
 * Supplies DragGestureDetectorKt.s().
 */
public final class q0 implements ValueSupplier {

  @Override
  public final Object invoke() {
    return DragGestureDetectorKt.s();
  }
}
