/*
 * A Function0 that passes the stored object c to either CoreTextFieldSemanticsModifierNode.m or
 * b_2$a.a, chosen by b, and returns the result.
 */
package androidx.compose.foundation.text.input.internal;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2$a;

import kotlin.jvm.functions.Function0;

public final class n implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Must be a CoreTextFieldSemanticsModifierNode for b equal to 0 and a b_2 from the stream
     * package for any other b.
     */
    public final Object c;

    public n(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return CoreTextFieldSemanticsModifierNode.m((CoreTextFieldSemanticsModifierNode) c);
            // Any b other than 0 lands here.
            default:
                return b_2$a.a((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2) c);
        }
    }
}
