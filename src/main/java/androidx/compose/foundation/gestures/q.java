/*
 * Captures two animation specs and three callbacks, then forwards them together with the invoke
 * argument to the AnchoredDraggableState companion's h method.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.DecayAnimationSpec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class q implements Function1 {

  public final Function1 b;

  public final Function0 c;

  public final AnimationSpec d;

  public final DecayAnimationSpec e;

  public final Function1 f;

  /**
   * The parameter order differs from the field order: the specs come first here but are passed
   * after b and c to h.
   */
  public q(AnimationSpec animationSpec, DecayAnimationSpec decayAnimationSpec, Function1 firstFunction, Function0 supplier, Function1 secondFunction) {
    super();
    b = firstFunction;
    c = supplier;
    d = animationSpec;
    e = decayAnimationSpec;
    f = secondFunction;
  }

  @Override
  public final Object invoke(Object value) {
    DecayAnimationSpec decaySpec = e;
    Function1 callback = f;
    return ((AnchoredDraggableState.Companion) null).h(b, c, d, decaySpec, callback, value);
  }
}
