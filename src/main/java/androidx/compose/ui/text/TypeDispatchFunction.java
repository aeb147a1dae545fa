/*
 * A Function1 that dispatches on selector. Selector 0 calls SaversKt.I, and 1 passes the argument
 * as a String to e_2.b. Any other value returns whether the argument is an instance of a_2.
 */
package androidx.compose.ui.text;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e_2;

import io.bidmachine.analytics.internal.h.a_2;

import kotlin.jvm.functions.Function1;

public final class TypeDispatchFunction implements Function1 {
    public final int selector;

    public TypeDispatchFunction(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return SaversKt.I(obj);
            case 1:
                return e_2.b((String) obj);
            default:
                // Class.isInstance returns false for null, so a null argument yields FALSE, not an
                // exception.
                return Boolean.valueOf(a_2.class.isInstance(obj));
        }
    }
}
