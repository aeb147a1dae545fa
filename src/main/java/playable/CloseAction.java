package playable;

import hy.i0_2;

import xy.a_2;

/**
 * Invokes the close behaviour of the playable.
 */
public final class CloseAction implements a_2 {
    public final PlayableViewModel controller;

    public CloseAction(PlayableViewModel vm) {
        this.controller = vm;
    }

    @Override
    public final Object invoke() {
        // This returns unit after delegating; closing runs on every invoke, with no guard against
        // repeats.
        this.controller.close();
        return i0_2.a;
    }
}
