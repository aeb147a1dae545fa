package app.ui.posting;

import com.applovin.impl.cc_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Function1 that removes the posted task from the host's handler and returns Unit. */
public final class RemoveCallbackOnError implements Function1 {
    public final Config host;
    public final cc_2 task;

    public RemoveCallbackOnError(Config host, cc_2 task) {
        this.host = host; this.task = task;
    }

    @Override public final Object invoke(final Object p) {
        // Removing the task before it runs keeps it from firing after the error; returning Unit
        // satisfies the Kotlin function contract.
        host.handler.removeCallbacks(task);
        return Unit.INSTANCE;
    }
}
