/*
 * Registers analytics events only while the ZalvaTec config and ETS consent both allow it.
 * dispatchEvent runs every handler and then emits to eventFlow. While the gate is enabled, a job
 * collects eventFlow, stores each event in the repository and announces the ids of immediate
 * events on sending. When the combined gate turns false, the job is cancelled and the repository
 * is wiped.
 */
package analytics.batch

import com.lorrafen.analytics.event.AnalyticsEvent
import logging.Logger2 as Logger
import zalvatec.ZalvaTecEnabledFlow
import zalvatec.ZalvaTecFlow
import coroutines.CoroutineScopes
import consent4.ConsentManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext
import repository.Event
import repository.EventRepository
import ue.EventHandler
import analytics2.StateKey

internal class SyncComponents(
    internal val config: ZalvaTecFlow,
    consentManager: ConsentManager,
    internal val repository: EventRepository,
    internal val handlers: List<EventHandler>,
    internal val logger: Logger,
    private val listener: (AnalyticsEvent) -> Unit
) {
    /**
     * With no replay or buffer, an emit while no collecting job is active finds no subscriber, so
     * the event is dropped.
     */
    private val eventFlow: MutableSharedFlow<Event> = MutableSharedFlow()
    internal val sending: MutableSharedFlow<Long> = MutableSharedFlow()

    private var collectJob: Job? = null

    init {
        // combine waits for a value from each input, and distinctUntilChanged lets only changes
        // act, so a first combined value of false also clears the repository.
        combine(
            ZalvaTecEnabledFlow(config).distinctUntilChanged(),
            consentManager
                .adsConsentFlow
                .asFlow()
                .map { consent -> consent.getVendorConsents()[StateKey.ETS] == true }
        ) { isConfigEnabled, isEtsEnabled -> isConfigEnabled && isEtsEnabled }
            .distinctUntilChanged()
            .onEach { isEnabled ->
                if (collectJob == null && isEnabled) {
                    // The job is created only while collectJob is null. deleteAllEvents cancels
                    // and clears it, so registration resumes when the gate is enabled again.
                    collectJob = eventFlow.onEach { event ->
                        registerEvent(event)
                    }.launchIn(CoroutineScopes.ioScope)
                } else if (!isEnabled) {
                    deleteAllEvents()
                }
            }
            .launchIn(CoroutineScopes.ioScope)
    }

    //<editor-fold desc="Events Register/Send">

    suspend fun dispatchEvent(event: Event) {
        // Only the config is checked here, so with consent off the handlers still run and the
        // emitted event is dropped.
        if (!config.sharedFlow.value.isEnabled) {
            logger.i("[REG] Event rejected: config disabled. Event name: ", event.name)
            return
        }

        handlers.forEach { handler ->
            handler.handle(event)
        }
        eventFlow.emit(event)
    }

    private suspend fun registerEvent(event: Event) {
        try {
            // NonCancellable lets an insert that began before deleteAllEvents cancels the job
            // finish, along with its id emission.
            withContext(NonCancellable) {
                val id = repository.add(event)
                // Immediate events are announced by id for the immediate sender.
                if (event.isImmediate) sending.emit(id)
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the collecting job keeps running for later
            // events.
            logger.e("[REG] Event registration error, name: ", event.name, e = e)
        }
    }

    private suspend fun deleteAllEvents() {
        logger.i("[REG] Stop registering events, deleting events from db")
        collectJob?.cancel()
        collectJob = null

        try {
            repository.deleteAll()
            logger.i("[REG] All events are removed successfully")
        } catch (e: Exception) {
            // The error is not rethrown, so the gate-watching flow keeps collecting.
            logger.e("[REG] Error on delete all events: ", e.message)
        }
    }
    //</editor-fold>
}
