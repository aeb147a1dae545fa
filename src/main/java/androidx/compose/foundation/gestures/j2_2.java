/*
 * Pairs a bound target with the call argument. Kind 0 pairs a ScrollableNode with
 * LayoutCoordinates; other kinds pair an Android View with the argument.
 */
package androidx.compose.foundation.gestures;

import android.view.View;

import androidx.compose.ui.layout.LayoutCoordinates;

import com.inmobi.media.Fi;
import com.inmobi.media.go_2;

import kotlin.jvm.functions.Function1;

public final class j2_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public final Object c;

  public j2_2(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return ScrollableNode.c((ScrollableNode) c, (LayoutCoordinates) value);
      }

      // Both target and argument are cast here, so either mismatch throws ClassCastException.
      default:
        return go_2.a((View) c, (Fi) value);
    }
  }
}
