/*
 * Binds two objects at construction and supplies the third argument when the Function1 is invoked.
 * Selector 0 forwards a Transition, its deferred animation and a DisposableEffectScope. Any other
 * selector forwards two edit commands and a processor to EditProcessor.a.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.text.input.EditCommand;
import androidx.compose.ui.text.input.EditProcessor;

import kotlin.jvm.functions.Function1;

public final class EditProcessorDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * Set together with second; the selector decides whether these are a Transition pair or an
     * EditCommand and an EditProcessor.
     */
    public final Object first;
    public final Object second;

    public EditProcessorDispatcher(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                Transition transition = (Transition) this.first;
                Transition.DeferredAnimation deferredAnimation = (Transition.DeferredAnimation) this.second;
                return TransitionKt.h(transition, deferredAnimation, (DisposableEffectScope) obj);
            default:
                EditCommand editCommand = (EditCommand) this.first;
                EditProcessor editProcessor = (EditProcessor) this.second;
                // The invoked argument becomes the third parameter, after the two captured
                // objects, so the order of the constructor arguments matters.
                EditCommand editCommand2 = (EditCommand) obj;
                return EditProcessor.a(editCommand, editProcessor, editCommand2);
        }
    }
}
