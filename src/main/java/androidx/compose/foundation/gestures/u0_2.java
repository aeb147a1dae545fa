/*
 * The kind picks between DragGestureDetectorKt.e and MraidWebViewController.l. Neither takes
 * input, and each result is returned as is.
 */
package androidx.compose.foundation.gestures;

import io.bidmachine.iab.mraid.MraidWebViewController;

import kotlin.jvm.functions.Function0;

public final class u0_2 implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public u0_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return DragGestureDetectorKt.e();
      }

      default:
        return MraidWebViewController.l();
    }
  }
}
