/*
 * Dispatches its single argument by kind. Kind 0 takes a PointerType for DraggableElement.a, 1
 * takes a View for the input method manager helper, and any other kind takes a File.
 */
package androidx.compose.foundation.gestures;

import android.view.View;

import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager_androidKt;
import androidx.compose.ui.input.pointer.PointerType;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j_2;

import kotlin.jvm.functions.Function1;

import java.io.File;

public final class p1_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  public p1_2(int kind) {
    super();
    b = kind;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return DraggableElement.a((PointerType) value);
      }

      case 1: {
        return ComposeInputMethodManager_androidKt.a((View) value);
      }

      // Kinds 2 and up, and negative kinds, land here and require a File argument.
      default:
        return j_2.b((File) value);
    }
  }
}
