/*
 * Dispatches by kind among three helpers. Kind 0 passes the value uncast to the
 * AnchoredDraggableState companion, 1 casts it to Long, and others cast it to
 * ModalBottomSheetValue.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.material.ModalBottomSheetValue;

import kotlin.jvm.functions.Function1;

public final class r_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public r_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return ((AnchoredDraggableState.Companion) null).f(value);
      }

      case 1: {
        return SelectionRegistrarImpl.c((Long) value);
      }

      default:
        // Kinds 2 and above, and any negative kind, reach this branch.
        return ModalBottomSheetState.c((ModalBottomSheetValue) value);
    }
  }
}
