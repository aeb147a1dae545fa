/*
 * Stateless Runnable that calls the static d.d() each time it runs.
 */
package app.runner;

import com.mbridge.msdk.config.component.common.util.d;

public final class MbridgeDispatchTask implements Runnable {
    public MbridgeDispatchTask() {
    }

    @Override
    public final void run() {
        d.d();
    }
}
