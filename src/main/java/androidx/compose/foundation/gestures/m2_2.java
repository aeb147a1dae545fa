/*
 * Binds a target and a kind. Kind 0 pairs a State with a Float, kind 1 pairs a Saver with a
 * MutableState, and other kinds pair the bound object with the argument.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;

import com.inmobi.media.W;
import com.inmobi.media.i1_2;

import kotlin.jvm.functions.Function1;

public final class m2_2 implements Function1 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * Bound object, cast differently per kind each time invoke runs.
   */
  public final Object c;

  public m2_2(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke(Object value) {
    switch (b) {
      case 0: {
        return ScrollableStateKt.a((State) c, (Float) value);
      }

      case 1: {
        return RememberSaveableKt.a((Saver) c, (MutableState) value);
      }

      default:
        return i1_2.a((com.inmobi.media.m1_2) c, (W) value);
    }
  }
}
