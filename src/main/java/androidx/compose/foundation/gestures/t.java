/*
 * Binds one Function1 and, on each call, passes the argument with it to the companion's g method.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class t implements Function1 {

  public final Function1 b;

  public t(Function1 function) {
    super();
    b = function;
  }

  @Override
  public final Object invoke(Object value) {
    return ((AnchoredDraggableState.Companion) null).g(value, b);
  }
}
