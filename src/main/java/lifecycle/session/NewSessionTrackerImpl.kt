/*
 * Keeps a session counter that advances when the app resumes after more than 30 minutes without a
 * heartbeat, and publishes it with a state through a StateFlow. Construction seeds the counter on
 * first run from Adjust or the local session id, registers as a heartbeat listener, and, when not
 * yet synced, disables updates until a filtered Adjust state arrives. Heartbeat state codes then
 * drive transitions: 101 and 103 start or merge a session, while 102 marks it as possibly stopping
 * and schedules a stop. Every published value goes through setState, which also sends an analytics
 * event on each start.
 */
package lifecycle.session

import ads.analytics.AnalyticsHolder

import app.lifecycle.adjust.AdjustSessionInfo as AdjustState
import app.lifecycle.adjust.AdjustStateTrackerImpl
import app.session.SessionTracker

import com.lorrafen.analytics.event.AnalyticsEvent

import coroutines.AppCoroutines

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import lifecycle.session.SessionState.MAY_STOP
import lifecycle.session.SessionState.MERGED
import lifecycle.session.SessionState.STARTED
import lifecycle.session.SessionState.STOPPED

import logging.Logger2

import config.ConfigApi as SyncHandle

internal class NewSessionTrackerImpl(
    sessionConfig: SessionTracker,
    heartbeat: HeartbeatSessionTrackerImpl,
    adjustTracker: AdjustStateTrackerImpl,
    internal val sessionStore: SessionRelayPreferences,
    private val eventTracker: AnalyticsHolder,
) : SessionHolder, SessionListener {

    /**
     * Holds the pending delayed stop, so a later 101 or 103 can cancel it before it marks the
     * session STOPPED.
     */
    private val endJob: AtomicReference<Job?> = AtomicReference(null)
    /**
     * Starts as MERGED with the stored counter and enabled, before the init block may replace it.
     */
    private val sessionState: MutableStateFlow<SessionData> = MutableStateFlow(
        SessionData(
            sessionNs = sessionStore.sessionNsCount,
            state = MERGED,
            enabled = true
        )
    )

    /**
     * Cleared while waiting for Adjust sync; while false, setState publishes nothing unless
     * forced.
     */
    internal val isEnabledMutable = AtomicBoolean(true)

    var adjustJob: SyncHandle? = null

    init {
        // A one-time snapshot; the live Adjust flow is subscribed below only when the store is not
        // yet synced.
        val adjustState = adjustTracker.state.value

        // A null flag marks the very first initialisation; the flag is set true when the session
        // id is 1 or less.
        if (sessionStore.sessionNsFromFirstStart == null) {
            sessionStore.saveSessionNsFromFirstStart(
                value = sessionConfig.getSession().id <= 1
            )

            // When Adjust already supplied a state, its count wins and is marked as synced at
            // once.
            if (adjustState.source == AdjustState.Source.AdjustSdk) {
                sessionStore.saveSessionNsCount(adjustState.sessionCount)
                sessionStore.markSyncedWithAdjust()
                Logger2.logger.log(Level.CONFIG) { "[NewSession] First init. Session id from Adjust: ${sessionStore.sessionNsCount}" }
            } else {
                sessionStore.saveSessionNsCount(
                    value = sessionConfig.getSession().id
                )
                // On an upgrade the local count is treated as synced; a fresh install must wait
                // for Adjust below.
                if (sessionStore.sessionNsFromFirstStart == false) {
                    sessionStore.markSyncedWithAdjust()
                }

                Logger2.logger.log(Level.CONFIG) { "[NewSession] First init. Session id from Session: ${sessionStore.sessionNsCount}" }
            }

            // Not forced, so it publishes only while enabled, which is still true at this point.
            setState(MERGED, force = false)
        }

        val timeSinceLastHeartbeat = heartbeat.getTimeSinceHeartbeat()
        // Example: a last heartbeat 31 minutes ago gives 1_860_000 > 1_800_000, so the restored
        // session is reported STOPPED before listening starts.
        if (isEnabledMutable.get() && isNewSession(timeSinceLastHeartbeat)) {
            setState(STOPPED, force = false)
        }

        // addListener calls onSessionStateChanged on this object right away with the current
        // state, so that handler can run before this init block finishes.
        heartbeat.addListener(this)

        if (!sessionStore.isSyncedWithAdjust) {
            Logger2.logger.log(Level.CONFIG) { "[NewSession] Not synced with adjust. Reset session_ns (old: ${sessionStore.sessionNsCount})" }
            isEnabledMutable.set(false)
            // Forced while disabled, so the published data has isEnabled false and id 0, yet the
            // ad_session_ns event is still sent with the stored counter.
            setState(STARTED, force = true)

            // Each distinct AdjustSdk or NoConsent state reaches onEach, including NoConsent
            // states, whose sessionCount is saved as well.
            AdjustSyncFilter(adjustTracker.state).distinctUntilChanged()
                .onEach {
                    // Only a fresh install adopts Adjust's count; re-enabling here publishes
                    // nothing new, which waits for the next setState call.
                    if (sessionStore.sessionNsFromFirstStart == true) {
                        Logger2.logger.log(Level.CONFIG) { "[NewSession] Adjust state have! Sync with adjust..." }
                        isEnabledMutable.set(true)

                        sessionStore.saveSessionNsCount(it.sessionCount)
                        sessionStore.markSyncedWithAdjust()
                        Logger2.logger.log(Level.CONFIG) { "[NewSession] Reset session id with adjust: ${sessionStore.sessionNsCount}}" }
                    } else {
                        Logger2.logger.log(Level.CONFIG) { "[NewSession] Skip sync with adjust. Old app detected" }
                    }
                }
                .launchIn(AppCoroutines.ioScope)
        }
    }

    override val sessionFlow: StateFlow<Session>
        get() = sessionState.asStateFlow()

    override val session: Session
        get() = sessionState.value

    /**
     * Fixed at the upper bound of the tracker's range, so this listener never lowers the shared
     * heartbeat interval.
     */
    override val interval: Long
        get() = 30_000L

    override fun onSessionStateChanged(state: Int, timeSinceHeartbeat: Long) {
        when (state) {
            101, 103 -> {
                // Cancels a pending stop first, so the 30-minute timer started by a 102 cannot
                // later overwrite the resumed state.
                endJob.getAndSet(null)?.cancel()
                // Example: stored count 4 and a 40-minute gap give 5 and STARTED. The count is
                // saved even while disabled, though setState then publishes nothing.
                if (isNewSession(timeSinceHeartbeat)) {
                    sessionStore.saveSessionNsCount(
                        sessionStore.sessionNsCount + 1
                    )
                    setState(STARTED, force = false)
                } else {
                    setState(MERGED, force = false)
                }
            }

            102 -> {
                setState(MAY_STOP, force = false)

                // After 30 minutes without a resume, the session is published as STOPPED, provided
                // tracking is still enabled.
                val newJob = AppCoroutines.defaultScope.launch {
                    Logger2.logger.log(Level.CONFIG) { "[NewSession] schedule end of session in $SESSION_NS_INTERVAL_MILLIS ms" }
                    delay(SESSION_NS_INTERVAL_MILLIS)
                    setState(STOPPED, force = false)
                }

                // Stores the job only if no stop is pending; otherwise the new job is cancelled
                // and the earlier timer keeps running.
                while (endJob.compareAndSet(null, newJob) != true) {
                    if (endJob.get() != null) {
                        newJob.cancel()
                        break
                    }
                }
            }
        }
    }

    /**
     * Publishes only when enabled or forced, and the data carries the current enabled flag, so a
     * forced update while disabled exposes id 0.
     */
    internal fun setState(state: SessionState, force: Boolean) {
        if (isEnabledMutable.get() || force) {
            val data = SessionData(sessionStore.sessionNsCount, state, isEnabledMutable.get())
            Logger2.logger.log(Level.CONFIG) { "$data" }
            sessionState.value = data
            // Each published STARTED state sends one event with the stored counter, including
            // forced updates while disabled.
            if (state == STARTED) {
                sendSessionNsEvent(sessionStore.sessionNsCount)
            }
        } else {
            Logger2.logger.log(Level.FINE) { "[NewSession] Skip set state $state: Disabled" }
        }
    }

    private fun sendSessionNsEvent(sessionNs: Int) {
        val builder = AnalyticsEvent.Builder("ad_session_ns", false, false)
        builder.param(sessionNs, "session_ns")
        eventTracker.analytics.send(builder.build())
    }

    companion object {
        private const val SESSION_NS_INTERVAL_MILLIS = 1_800_000L

        /**
         * Strictly greater than, so a gap of exactly 1_800_000 ms, or 30 minutes, still counts as
         * the same session.
         */
        private fun isNewSession(
            timeSinceHeartbeat: Long
        ): Boolean {
            return if (timeSinceHeartbeat > SESSION_NS_INTERVAL_MILLIS) {
                Logger2.logger.log(Level.FINE) { "[NewSession] new session. $timeSinceHeartbeat > $SESSION_NS_INTERVAL_MILLIS" }
                true
            } else {
                false
            }
        }
    }
}
