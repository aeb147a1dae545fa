package androidx.compose.foundation.gestures;

import functions.ValueSupplier;

/**
 * Supplies DragGestureDetectorKt.f().
 */
public final class r0_2 implements ValueSupplier {

  @Override
  public final Object invoke() {
    return DragGestureDetectorKt.f();
  }
}
