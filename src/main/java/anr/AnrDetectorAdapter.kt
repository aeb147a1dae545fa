/*
 * Wraps a Monitor built lazily by the factory and guards start and stop with an atomic flag.
 * Repeated startWatching calls start the delegate only once. stopWatching reaches the delegate
 * only if it was created and started.
 */
package anr

import android.os.Debug

import java.util.concurrent.atomic.AtomicBoolean

import logging.LogHolder

class AnrDetectorAdapter(
    factory: () -> Monitor,
) : Monitor {

    /**
     * The factory runs on the first startWatching that gets past the debugger check, not at
     * construction.
     */
    private val delegate: Lazy<Monitor> = lazy(factory)
    private val started = AtomicBoolean(false)

    override fun stopWatching() {
        LogHolder.d { "[AnrDetectorAdapter] " + " Stop" }
        // compareAndSet lets only one of several stop calls through; isInitialized keeps a stop
        // from building the delegate just to stop it.
        if (started.compareAndSet(true, false)
            && delegate.isInitialized()
        ) {
            delegate.value.stopWatching()
        }
    }

    override fun startWatching() {
        // When a debugger is attached, started stays false, so a later stopWatching does nothing.
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            LogHolder.d { "[AnrDetectorAdapter] Disabled in debug mode" }
            return
        }

        if (started.compareAndSet(false, true)) {
            delegate.value.startWatching()
            LogHolder.d { "[AnrDetectorAdapter] " + " Start" }
        }
    }
}
