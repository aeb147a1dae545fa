/*
 * Reads a bound target by kind: 0 treats it as a DeltaChannel, 1 as a text field semantics node,
 * and others as the material AnchoredDraggableState.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;

import coroutines.DeltaChannel;

import kotlin.jvm.functions.Function0;

public final class s1 implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public final Object c;

  public s1(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return MouseWheelScrollingLogic.b((DeltaChannel) c);
      }

      case 1: {
        return CoreTextFieldSemanticsModifierNode.j((CoreTextFieldSemanticsModifierNode) c);
      }

      // This is the material package's AnchoredDraggableState, not the one in this package, hence
      // the fully qualified name.
      default:
        return androidx.compose.material.AnchoredDraggableState.e((androidx.compose.material.AnchoredDraggableState) c);
    }
  }
}
