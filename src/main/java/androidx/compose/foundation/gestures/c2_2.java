/*
 * Binds a target and a kind. Each invoke casts the target to the type that kind expects and calls
 * one of four static helpers. No argument is taken.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.runtime.retain.RetainedEffectKt;
import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class c2_2 implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * Its runtime type must match the kind, or invoke throws ClassCastException.
   */
  public final Object c;

  public c2_2(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return Scrollable2DNode.b((Scrollable2DNode) c);
      }

      case 1: {
        return CoreTextFieldSemanticsModifierNode.k((CoreTextFieldSemanticsModifierNode) c);
      }

      case 2: {
        return RetainedEffectKt.b((Function1) c);
      }

      // Kind 3 and any other unmatched value reach this branch.
      default:
        return SafeActivityEmbeddingComponentProvider.Q((SafeActivityEmbeddingComponentProvider) c);
    }
  }
}
