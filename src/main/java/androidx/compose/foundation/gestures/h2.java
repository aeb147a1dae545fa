/*
 * Binds one target and a kind fixed at construction. Each invoke casts the target and calls one of
 * four static helpers: for a scrollable node, a pager state, a shader brush span, or the default
 * case.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.ui.text.platform.style.ShaderBrushSpan;

import com.inmobi.media.Zc;
import com.inmobi.media.g3_2;

import kotlin.jvm.functions.Function0;

public final class h2 implements Function0 {

  // Selects which of the merged lambda bodies invoke() runs.
  public final int b;

  /**
   * Receiver for the chosen helper; invoke casts it again on every call.
   */
  public final Object c;

  public h2(Object target, int kind) {
    super();
    b = kind;
    c = target;
  }

  @Override
  public final Object invoke() {
    switch (b) {
      case 0: {
        return ScrollableNode.e((ScrollableNode) c);
      }

      case 1: {
        return LazyLayoutPagerKt.a((PagerState) c);
      }

      case 2: {
        return ShaderBrushSpan.a((ShaderBrushSpan) c);
      }

      // Kind 3 and every other unmatched value fall here.
      default:
        return g3_2.a((Zc) c);
    }
  }
}
