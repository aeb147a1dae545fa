package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

/**
 * Stateless supplier. Kind 0 yields a drag-detector value, and any other kind yields a
 * service-locator value.
 */
public final class i0_2 implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public i0_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return DragGestureDetectorKt.k();
      }

      default:
        // Any kind except 0 lands here.
        return com.moloco.sdk.service_locator.a_2.i.g();
    }
  }
}
