/*
 * Casts its arguments to a SaverScope and an AnchoredDraggableState and passes both to the
 * companion's d method.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class v_2 implements Function2 {

  @Override
  public final Object invoke(Object scope, Object state) {
    return ((AnchoredDraggableState.Companion) null).d((SaverScope) scope, (AnchoredDraggableState) state);
  }
}
