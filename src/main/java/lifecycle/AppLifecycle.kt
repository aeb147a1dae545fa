/*
 * Holds the three lifecycle sources in a process-wide singleton that is built from an existing
 * instance.
 */
package lifecycle

import app.lifecycle.ForegroundStateSource
import app.session.SessionTracker
import app.utils.SingletonHolder
import lifecycle.session.SessionHolder

/**
 * The app's lifecycle sources, set once at app start: the session tracker, the new session tracker
 * (session ns) and the application state (100 background, 101 foreground).
 */
class AppLifecycle(
    private val sessionInfo: SessionTracker,
    private val sessionNs: SessionHolder,
    private val appState: ForegroundStateSource,
) {
    fun getSessionInfo(): SessionTracker = sessionInfo

    fun getSessionNs(): SessionHolder = sessionNs

    fun getAppState(): ForegroundStateSource = appState

    /**
     * The holder's factory returns its argument unchanged, so the app builds the instance itself
     * and hands it in; getInstance relies on that having happened.
     */
    companion object : SingletonHolder<AppLifecycle, AppLifecycle>({ it }) {
        fun getInstance(): AppLifecycle = requireValue()
    }
}
