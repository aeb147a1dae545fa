package androidx.compose.foundation.gestures;

import functions.ValueSupplier;

/**
 * Supplies DragGestureDetectorKt.l().
 */
public final class o0 implements ValueSupplier {

  @Override
  public final Object invoke() {
    return DragGestureDetectorKt.l();
  }
}
