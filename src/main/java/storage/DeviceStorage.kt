/*
 * Counts started activities to tell foreground from background and moves the current session
 * through its state codes. It swaps in a fresh session when a return comes too late, and
 * lifecycleFlow follows whichever session is current.
 */
package storage

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.session.ActiveStateFlow
import app.session.Session
import app.session.SessionCounter
import app.session.SessionInfo
import app.session.SessionTracker
import app.utils.Clock
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * The app's session tracker: the process start opens a session (101), the last stopped activity
 * lets it stop (102), a return within [timeoutMillis] merges into it (103) and a later one stops
 * it (104) and opens the next; ids come from the stored session counters.
 */
class DeviceStorage(context: Context, private val clock: Clock) : SessionTracker,
    Application.ActivityLifecycleCallbacks {

    private val counter = SessionCounter(context)
    /**
     * Declared after counter, because newSession reads it during construction; the first session
     * is opened as the object is built.
     */
    private val current = MutableStateFlow(newSession())
    private var startedCount = 0
    /**
     * Clock reading taken when the last activity stopped; it is only compared on the next first
     * start.
     */
    private var stoppedAt = 0L

    var timeoutMillis: Long = 30_000L

    init {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    private fun newSession() = Session(counter.incrementCounters(), 101)

    override fun sessionStateFlow(): StateFlow<SessionInfo> = current.asStateFlow()

    override fun activeFlow(): ActiveStateFlow = ActiveStateFlow(lifecycleFlow())

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun lifecycleFlow(): Flow<Int> = current.flatMapLatest { it.stateFlow() }

    /** The session state codes as they change, the current one first. */
    fun observeChanges(): Flow<Int> = lifecycleFlow()

    override fun isForeground(): Boolean = startedCount > 0

    override fun getSession(): Session = current.value

    override fun onActivityStarted(activity: Activity) {
        // Only the first started activity (the count going from 0 to 1) decides; later ones just
        // raise the count.
        if (startedCount++ > 0) return
        val session = current.value
        when {
            // Only a stopped session (102) is resumed or ended; a fresh one stays as it is.
            session.state != 102 -> return
            // With the stop at 10_000, a start at 35_000 (25_000 later) merges; a start at 45_000
            // ends the session and opens a new one.
            clock.now() - stoppedAt > timeoutMillis -> {
                session.setState(104)
                current.value = newSession()
            }
            else -> session.setState(103)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // A configuration change restarts the activity at once, so it does not end the visit.
        if (--startedCount == 0 && !activity.isChangingConfigurations) {
            stoppedAt = clock.now()
            current.value.setState(102)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
