/*
 * Kind 0 combines a bound State with the incoming Offset. Other kinds pass the value to a bound
 * callback.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import com.moloco.sdk.internal.publisher.f0_2;

import kotlin.jvm.functions.Function1;

public final class e2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public final Object c;

  public e2(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return Scrollable2DStateKt.a((State) c, (Offset) value);
      }

      default: {
        // The input is kept and returned unchanged, so whatever the callback returns is dropped.
        Object input = value;
        ((f0_2) c).invoke(value);
        return input;
      }
    }
  }
}
