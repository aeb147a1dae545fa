/*
 * A Function0 that selects one of three static calls by b and passes each the stored object c cast
 * to that call's parameter type.
 */
package androidx.compose.foundation.text.input.internal;

import android.content.Context;

import androidx.compose.runtime.State;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.v_2$a;

import kotlin.jvm.functions.Function0;

public final class k2 implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * Argument for the selected call. A type that does not fit the case chosen by b throws
     * ClassCastException.
     */
    public final Object c;

    public k2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return TextFieldDecoratorModifierNode.j((TextFieldDecoratorModifierNode) c);
            case 1:
                // Here c is a State, passed to v_2$a.a.
                return v_2$a.a((State) c);
            default:
                // Any b other than 0 or 1 treats c as a Context.
                return com.inmobi.media.q.a((Context) c);
        }
    }
}
