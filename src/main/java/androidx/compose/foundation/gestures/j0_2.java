package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

/**
 * Same layout as its sibling suppliers. Kind 0 goes to the drag detector and any other kind to the
 * service locator.
 */
public final class j0_2 implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public j0_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return DragGestureDetectorKt.n();
      }

      default:
        // Any kind except 0 lands here.
        return com.moloco.sdk.service_locator.a_2.j_2.a();
    }
  }
}
