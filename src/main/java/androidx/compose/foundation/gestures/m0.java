package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 yields a drag-detector value, and any other kind a service-locator value.
 */
public final class m0 implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public m0(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return DragGestureDetectorKt.b();
      }

      default:
        // Any kind except 0 lands here.
        return com.moloco.sdk.service_locator.a_2.k.a();
    }
  }
}
