/*
 * Holds one captured object and combines it with the invoked argument through one of three calls.
 * The selector fixes which call runs and therefore what types both the capture and the argument
 * must have.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.FlowColumnOverflow;
import androidx.compose.foundation.layout.FlowLayoutOverflowState;

import com.inmobi.media.He;
import com.inmobi.media.qe_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class LongOrShortDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * Its type depends on the selector: a SeekableTransitionState for 0, a Function3 for 1, and an
     * He for any other value.
     */
    public final Object captured;

    public LongOrShortDispatcher(Object obj, int i) {
        this.selector = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // The argument is cast to Long, so a boxed Integer throws ClassCastException
                // instead of widening. The Short branch below has the same rule.
                return SeekableTransitionState.c((SeekableTransitionState) this.captured, (Long) obj);
            case 1:
                Function3 lastIndexNotVisibleCount = (Function3) this.captured;
                return ((FlowColumnOverflow.Companion) null).d(lastIndexNotVisibleCount, (FlowLayoutOverflowState) obj);
            default:
                return qe_2.a((He) this.captured, (Short) obj);
        }
    }
}
