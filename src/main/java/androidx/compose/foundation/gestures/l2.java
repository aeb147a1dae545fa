/*
 * Binds a nested-scroll scope and scrolling logic, then hands each incoming DragDelta, together
 * with both, to ScrollableNode$drag$2$1.c. Any other argument type throws ClassCastException.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class l2 implements Function1 {

  public final NestedScrollScope b;

  public final ScrollingLogic c;

  public l2(ScrollingLogic scrollingLogic, NestedScrollScope scope) {
    super();
    b = scope;
    c = scrollingLogic;
  }

  @Override
  public final Object invoke(Object value) {
    ScrollingLogic logic = c;
    DragEvent.DragDelta delta = (DragEvent.DragDelta) value;
    return ScrollableNode$drag$2$1.c(b, logic, delta);
  }
}
