/*
 * Binds a target and a kind. Kind 0 pairs a State with a Float for DraggableKt.a; other kinds pair
 * a StreamScope with a File.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.State;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2$a;

import coroutines.StreamScope;

import kotlin.jvm.functions.Function1;

import java.io.File;

public final class q1_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * Cast anew on each call; its type must match the kind.
   */
  public final Object c;

  public q1_2(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return DraggableKt.a((State) c, (Float) value);
      }

      default:
        return b_2$a.a((StreamScope) c, (File) value);
    }
  }
}
