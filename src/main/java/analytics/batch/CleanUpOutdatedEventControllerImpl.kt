/*
 * Deletes stored events older than the configured lifetime each time a session reaches STARTED or
 * a config arrives. The init block merges both triggers into one flow collected on the IO scope,
 * so each trigger runs one deletion. The cutoff is read from the config flow's current value at
 * that moment.
 */
package analytics.batch

import app.session.SessionState
import app.session.SessionTracker
import app.utils.Clock
import coroutines.CoroutineScopes
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import repository.EventRepository
import zalvatec.ZalvaTecFlow

/**
 * Removes the stored ETS events older than the config's event lifetime, on each started session
 * and on each new config.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class CleanUpOutdatedEventControllerImpl(
    private val configFlow: ZalvaTecFlow,
    sessionTracker: SessionTracker,
    private val repository: EventRepository,
    private val clock: Clock,
    val logger: Logger2,
) {
    init {
        // flatMapLatest drops the previous session's state flow when a new session appears, so
        // only the current session's STARTED state triggers a clean-up.
        val sessions = sessionTracker.sessionStateFlow()
            .flatMapLatest { session -> session.stateFlow().filter { it == SessionState.STARTED }.map { session.id } }
            .onEach { NewSessionHandler(this)(it) }
        val configs = configFlow.onEach { NewConfigHandler(this)(it) }
        merge(sessions, configs)
            .onEach { deleteOutdatedEvents() }
            .launchIn(CoroutineScopes.ioScope)
    }

    private suspend fun deleteOutdatedEvents() {
        // Days are turned into ms: a lifetime of 30 days is 2,592,000,000 ms, and events stamped
        // before now minus that are deleted.
        val lifetime = TimeUnit.DAYS.toMillis(configFlow.sharedFlow.value.eventLifetimeDays.toLong())
        try {
            val removed = repository.dao.deleteOlderThan(clock.now() - lifetime)
            logger.i("[CLEAN] Outdated events removed: ", removed)
        } catch (e: Exception) {
            logger.e("[CLEAN] Error on clean up outdated events: ", e.message, e = e)
        }
    }
}
