/*
 * Executor that runs each command by posting it to a Handler, turning a failed post into
 * RejectedExecutionException; Handler.post returns false when the looper is exiting, so the
 * command would otherwise be dropped silently.
 */
package app.ui2;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final Handler handler;
    
    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void execute(Runnable command) {
        if (!this.handler.post(command)) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
