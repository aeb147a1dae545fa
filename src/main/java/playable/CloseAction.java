/*
 * Calls close() on the held PlayableViewModel and returns Unit.
 */
package playable;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Invokes the close behaviour of the playable.
 */
public final class CloseAction implements Function0 {
    public final PlayableViewModel controller;

    public CloseAction(PlayableViewModel vm) {
        this.controller = vm;
    }

    @Override
    public final Object invoke() {
        // Each invocation calls close() again; nothing here prevents repeated calls.
        this.controller.close();
        return Unit.INSTANCE;
    }
}
