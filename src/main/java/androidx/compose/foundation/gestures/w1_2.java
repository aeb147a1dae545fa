/*
 * Casts its argument to Long and passes it to MouseWheelScrollingLogic$busyReceive$2$job$1.c.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function1;

public final class w1_2 implements Function1 {

  @Override
  public final Object invoke(Object value) {
    return MouseWheelScrollingLogic$busyReceive$2$job$1.c((Long) value);
  }
}
