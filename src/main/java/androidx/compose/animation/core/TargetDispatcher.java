/*
 * Captures one object and applies one of three calls to it and the invoked argument. Selector 0
 * works on a Transition and a DisposableEffectScope. Selector 1 works on a text field decorator
 * node and a List. Any other value works on two types that both have the simple name c_2.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.runtime.DisposableEffectScope;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2$a;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class TargetDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * Its expected type changes with the selector, so an instance built with the wrong pairing
     * fails only when invoke runs.
     */
    public final Object captured;

    public TargetDispatcher(Object obj, int i) {
        this.selector = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                Transition transition = (Transition) this.captured;
                return TransitionKt.i(transition, (DisposableEffectScope) obj);
            case 1:
                TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = (TextFieldDecoratorModifierNode) this.captured;
                // The raw List cast checks only that the argument is a List, not the types of its
                // elements.
                return TextFieldDecoratorModifierNode.w(textFieldDecoratorModifierNode, (List) obj);
            default:
                // Two different types share the simple name c_2, so both are written fully
                // qualified to keep them apart.
                return c_2$a.a((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2) this.captured,
                        (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) obj);
        }
    }
}
