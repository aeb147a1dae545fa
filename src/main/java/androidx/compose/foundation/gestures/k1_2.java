/*
 * Dispatches by kind: 0 sends a PointerType to Draggable2DElement.a, and others send an
 * EmbeddingBackend through EmbeddingBackend.Companion.b.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerType;
import androidx.window.embedding.EmbeddingBackend;

import kotlin.jvm.functions.Function1;

public final class k1_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * The kind is stored unchecked. Only 0 is special, so all other values behave alike.
   */
  public k1_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return Draggable2DElement.a((PointerType) value);
      }

      default:
        return EmbeddingBackend.Companion.b((EmbeddingBackend) value);
    }
  }
}
