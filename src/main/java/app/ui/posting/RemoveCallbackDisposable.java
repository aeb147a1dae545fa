package app.ui.posting;

import disposables.Disposable;

/** Disposable that removes the posted task from the host's handler. */
public final class RemoveCallbackDisposable implements Disposable {
    public final Config host;
    public final Runnable task;

    public RemoveCallbackDisposable(Config host, Runnable task) {
        this.host = host; this.task = task;
    }

    @Override public final void dispose() {
        // Only this exact task is removed; other callbacks on the same handler stay queued, and
        // disposing after it ran has no effect.
        host.handler.removeCallbacks(task);
    }
}
