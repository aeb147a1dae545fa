/*
 * Forwards its argument uncast to the AnchoredDraggableState companion's e method and returns the
 * result.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class u implements Function1 {

  @Override
  public final Object invoke(Object value) {
    return ((AnchoredDraggableState.Companion) null).e(value);
  }
}
