/*
 * Uploads stored FairFax events in batches to a remote repository while uploading is enabled, the
 * device is connected and consent allows it. Readiness (enabled and connected) gates a refresh
 * stream, and each refresh, plus one right away on becoming ready, posts to a conflated wake
 * channel. A single consumer runs uploadEvents on the IO dispatcher for each wake, so these runs
 * happen one at a time. A second pipeline emits refreshes while enabled, and any consent state
 * other than GRANTED or AUTO_CONSENT_REGION clears the stored queue.
 */
package fairfax.uploader

import analytics.fairfax.FairFaxEventsRepositoryImpl as FairFaxEventsRepository
import config.BatchConfig
import connectivity.ConnectionManager
import consent.ConsentState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import lifecycle.AppLifecycle
import logging.LoggerProxy
import remote.RemoteUploadRepository

internal class FairFaxUploader(
    configFlow: MutableStateFlow<BatchConfig>,
    consentStateFlow: MutableStateFlow<ConsentState>,
    internal val lifeCycle: AppLifecycle,
    connectionManager: ConnectionManager,
    internal val eventStorage: FairFaxEventsRepository,
    private val remoteRepository: RemoteUploadRepository,
    scope: CoroutineScope,
) {

    internal val configFlow: StateFlow<BatchConfig> = configFlow
    private val consentStateFlow: StateFlow<ConsentState> = consentStateFlow

    private val lock = Mutex()
    /**
     * Conflated, so any number of wakes that arrive during an upload leave at most one pending
     * run.
     */
    private val wakeChannel = Channel<Unit>(Channel.CONFLATED)
    /**
     * With no replay and a one-slot buffer that drops the oldest, emit never suspends, and
     * refreshes sent while not ready are lost because nothing is collecting.
     */
    private val refreshFlow = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        // The log fires on every combined emission, but the second distinctUntilChanged restarts
        // flatMapLatest only when readiness actually flips, which cancels the refresh subscription
        // when it turns false.
        configFlow.map { it.enabled }.distinctUntilChanged()
            .combine(
                connectionManager.state,
            ) { isEnabled, isConnected -> isEnabled && isConnected }
            .onEach { isReady -> LoggerProxy.info { "[FAIRFAX][UPLOADER] upload available: $isReady" } }
            .distinctUntilChanged()
            .flatMapLatest { isReady -> if (isReady) refreshFlow.onStart { emit(Unit) } else emptyFlow() }
            .onEach {
                wakeChannel.trySend(Unit)
            }.launchIn(scope)
        // While enabled, a batch's worth of stored events, the send interval in the foreground and going to the background wake the uploader.
        configFlow.map { it.enabled }.distinctUntilChanged().transformLatest { UploaderFlatMapFunction(this@FairFaxUploader)(this, it) }
            .onEach { refreshFlow.emit(Unit) }.launchIn(scope)

        // consumeEach handles one wake at a time, so a new upload starts only after the previous
        // one returns.
        scope.launch {
            wakeChannel.consumeEach {
                withContext(Dispatchers.IO) {
                    uploadEvents()
                }
            }
        }

        // A StateFlow emits its current value at once, so a non-granted state at startup clears
        // the queue immediately, and failures from deleteAll are swallowed.
        consentStateFlow.filter {
            it != ConsentState.GRANTED && it != ConsentState.AUTO_CONSENT_REGION
        }.onEach {
            LoggerProxy.info { "[FAIRFAX][UPLOADER] consent denied, dropping queue" }
            runCatching { eventStorage.dao.deleteAll() }
        }.launchIn(scope)
    }

    /**
     * Sends batches in a loop until the coroutine is cancelled, consent is lost, the batch is
     * empty, sending throws, the server reports no affected ids, or nothing gets deleted. Consent
     * is checked again before each batch, so withdrawing it mid-run stops the loop.
     */
    private suspend fun uploadEvents() {
        LoggerProxy.info { "[FAIRFAX][UPLOADER] Start to upload batch..." }

        while (true) {
            if (!currentCoroutineContext().isActive) {
                return
            }

            val consentState = consentStateFlow.value
            if (consentState != ConsentState.GRANTED &&
                consentState != ConsentState.AUTO_CONSENT_REGION
            ) {
                LoggerProxy.info { "[FAIRFAX][UPLOADER] consent not granted, skip sending..." }
                return
            }

            val config = configFlow.value
            val events = eventStorage.getBatch(config.batchMaxSize, config.eventLifeTime)
            if (events.isEmpty()) {
                LoggerProxy.info { "[FAIRFAX][UPLOADER] no events, skip sending..." }
                return
            }

            val result = try {
                LoggerProxy.info { "[FAIRFAX][UPLOADER] sending ${events.size} events..." }
                remoteRepository.sendBatch(events)
            } catch (ex: Throwable) {
                LoggerProxy.error { "[FAIRFAX][UPLOADER] send fatal error: ${ex.message}" }
                return
            }

            // An error result is only logged, and any ids it still reports are deleted and the
            // loop goes on.
            if (result.throwable != null) {
                LoggerProxy.error { "[FAIRFAX][UPLOADER] send error: ${result.throwable.message}" }
            }

            val ids = result.affectedEventIds
            if (ids.isEmpty()) {
                LoggerProxy.info { "[FAIRFAX][UPLOADER] no affected events from server, stopping loop" }
                return
            }

            // Ids are converted to strings because deleteByIds takes a set of strings.
            val deleted = eventStorage.dao.deleteByIds(ids.mapTo(HashSet()) { it.toString() })
            LoggerProxy.info { "[FAIRFAX][UPLOADER] deleted $deleted events" }

            // Without this check, a batch whose ids match no stored rows would be fetched and sent
            // again forever.
            if (deleted == 0) {
                LoggerProxy.info { "[FAIRFAX][UPLOADER] no events deleted despite affected ids, stopping loop" }
                return
            }
        }
    }
}
