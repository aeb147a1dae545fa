package androidx.compose.foundation.gestures;

import functions.ValueSupplier;

/**
 * Supplies DragGestureDetectorKt.d().
 */
public final class p0_2 implements ValueSupplier {

  @Override
  public final Object invoke() {
    return DragGestureDetectorKt.d();
  }
}
