/*
 * Function2 that casts its arguments to a SaverScope and an AnchoredDraggableState and hands both
 * to the companion's a method.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class p implements Function2 {

  @Override
  public final Object invoke(Object scope, Object state) {
    return ((AnchoredDraggableState.Companion) null).a((SaverScope) scope, (AnchoredDraggableState) state);
  }
}
