/*
 * Dispatches by kind: 0 casts to Offset for TransformableKt.a, and others cast to an
 * OnBackPressedCallback for the fullscreen web view activity's helper.
 */
package androidx.compose.foundation.gestures;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.ui.geometry.Offset;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity;

import kotlin.jvm.functions.Function1;

public final class q2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * Only kind 0 is special-cased; any other value chooses the back-press branch.
   */
  public q2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return TransformableKt.a((Offset) value);
      }

      default:
        return FullscreenWebviewActivity.a((OnBackPressedCallback) value);
    }
  }
}
