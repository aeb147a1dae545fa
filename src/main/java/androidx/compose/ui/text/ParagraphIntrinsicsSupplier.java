/*
 * A Function0 holding a target and a selector. Selector 0 passes the target to
 * MultiParagraphIntrinsics.a, and 1 passes it to J.e. Any other value returns the state field of
 * the StateValue currently held by the target's stateFlow.
 */
package androidx.compose.ui.text;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J;

import kotlin.jvm.functions.Function0;

import state.StateHolder;
import state.StateValue;

public final class ParagraphIntrinsicsSupplier implements Function0 {
    public final int selector;
    public final Object target;

    public ParagraphIntrinsicsSupplier(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return MultiParagraphIntrinsics.a((MultiParagraphIntrinsics) this.target);
            case 1:
                return J.e((J) this.target);
            default:
                // The flow value is read inside invoke, so each call sees whatever value the flow
                // holds at that moment, not one captured at construction.
                return ((StateValue) ((StateHolder) this.target).stateFlow.getValue()).state;
        }
    }
}
