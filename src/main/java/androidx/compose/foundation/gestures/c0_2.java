/*
 * Dispatches on a construction-time kind: 0 passes a composition-local accessor scope on, anything
 * else passes a String.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.CompositionLocalAccessorScope;

import com.inmobi.media.ch_2;

import kotlin.jvm.functions.Function1;

public final class c0_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public c0_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return BringIntoViewSpec_androidKt.a((CompositionLocalAccessorScope) value);
      }

      default:
        // Any non-zero kind casts the argument to String, and an argument of a different type
        // throws ClassCastException.
        return ch_2.a((String) value);
    }
  }
}
