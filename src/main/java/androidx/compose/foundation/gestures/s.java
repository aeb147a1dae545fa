/*
 * By kind, casts its two arguments to a SaverScope plus either an AnchoredDraggableState or a
 * ModalBottomSheetState, then calls the matching companion's b method.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.runtime.saveable.SaverScope;

import kotlin.jvm.functions.Function2;

public final class s implements Function2 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public s(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object scope, Object state) {
    switch (b) {
      case 0: {
        return ((AnchoredDraggableState.Companion) null).b((SaverScope) scope, (AnchoredDraggableState) state);
      }

      // Every kind except 0 uses the bottom sheet branch.
      default:
        return ((ModalBottomSheetState.Companion) null).b((SaverScope) scope, (ModalBottomSheetState) state);
    }
  }
}
