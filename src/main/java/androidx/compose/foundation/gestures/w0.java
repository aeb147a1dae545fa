/*
 * Dispatches by kind: 0 casts to PointerInputChange for DragGestureDetectorKt.m, and others cast
 * to an AnnotatedString annotation for AnnotatedStringKt.e.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.AnnotatedStringKt;

import kotlin.jvm.functions.Function1;

public final class w0 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * Stored without checks. Only 0 differs; every other value takes the annotation branch.
   */
  public w0(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return DragGestureDetectorKt.m((PointerInputChange) value);
      }

      default:
        return AnnotatedStringKt.e((AnnotatedString.Annotation) value);
    }
  }
}
