/*
 * Sends ETS requests through a web client that follows a config flow, and tracks whether the
 * server is usable with a backoff timer. The init collector in ioScope creates the client when the
 * config turns enabled, drops it when disabled, and resets availability on each applied change.
 * sendRequest checks the network, then availability, then the client. A failed send marks the
 * server unavailable and starts one timer whose wait is the batch time threshold times a
 * multiplier that doubles with each timer. A success resets the multiplier to 1. The client, job,
 * flag and multiplier are shared by the collector and by callers.
 */
package analytics.ets.web

import connection.ConnectionInfo
import connection.ConnectionManager
import coroutines.CoroutineScopes.ioScope
import zalvatec.ZalvaTecFlow
import etslog.EtsLogging
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger2 as Logger
import app.network.EtsEventSender
import result.EtsResult

internal class EtsConnectionManagerImpl(
    val appId: String,
    val connectionManager: ConnectionManager,
    val eventSource: ZalvaTecFlow,
    val logger: Logger,
) : EtsConnectionManager {

    /**
     * Null while disabled; only the config collector in init sets or clears it.
     */
    var webClient: EtsEventSender? = null
    /**
     * The one pending availability timer; sendRequest starts another only when this one is not
     * active.
     */
    var timeoutJob: Job? = null
    override val availability = MutableStateFlow(true)
    /**
     * Factor applied to the batch time threshold for the next timer; doubled at each timer start,
     * reset to 1 on success or config change.
     */
    val availabilityMultiplier = AtomicInteger(1)

    init {
        eventSource
            .distinctUntilChangedBy { it.isEnabled }
            // Enabling configs are only applied while no web client exists
            .filter { !it.isEnabled || webClient == null }
            .onEach { config ->
                if (config.isEnabled) {
                    EtsLogging.info { "EtsWebClient created" }
                    webClient = EtsEventSender(appId, connectionManager)
                } else {
                    webClient = null
                }

                // Cancelling the pending timer here means a new config starts as available with
                // multiplier 1.
                resetServerAvailabilityTimer()
            }
            .launchIn(ioScope)
    }

    private suspend fun resetServerAvailabilityTimer() {
        logger.trace { "Reset server availability timer" }
        timeoutJob?.cancel()
        availability.value = true
        availabilityMultiplier.set(1)
    }

    private suspend fun startServerAvailabilityTimer() {
        while (true) {
            // With a 30 second threshold, the first timer waits 30s, the next 60s, then 120s,
            // unless a success resets it; the compare-and-set retries if another caller changed
            // the multiplier in between.
            val multiplier = availabilityMultiplier.get()
            // Each started timer doubles the wait of the next one
            if (availabilityMultiplier.compareAndSet(multiplier, multiplier * 2)) {
                val timeoutSeconds = eventSource.sharedFlow.value.batchTimeThresholdSeconds * multiplier
                logger.info { "Start server availability timeout seconds: $timeoutSeconds" }
                delay(timeoutSeconds.seconds)
                logger.info { "Server availability timer expired: available" }
                // Only the flag is restored; the multiplier keeps its doubled value, so the next
                // failure waits longer.
                availability.value = true
                break
            }
        }
    }

    override suspend fun sendRequest(request: EtsRequest): EtsResult {
        if (!connectionManager.isNetworkAvailable()) {
            return EtsResult.ERROR_CONNECTION_NOT_AVAILABLE
        }
        if (!isServerAvailable) {
            return EtsResult.ERROR_SERVER_NOT_AVAILABLE
        }
        // Local copy so the check below can see whether the config swapped or cleared the client
        // during the send.
        val webClient = webClient ?: return EtsResult.DISABLED
        val result = webClient.sendRequest(request)
        if (result == EtsResult.OK) {
            availabilityMultiplier.set(1)
            return result
        }
        // A failure from a client that has since been replaced is not counted against the server.
        if (webClient != this.webClient) {
            return EtsResult.ERROR_SERVER_NOT_AVAILABLE
        }
        availability.value = false
        // Further failures while a timer runs neither restart it nor double the multiplier again.
        if (timeoutJob?.isActive != true) {
            timeoutJob = ioScope.launch {
                startServerAvailabilityTimer()
            }
        }
        return EtsResult.ERROR_SERVER_NOT_AVAILABLE
    }

    override val isServerAvailable: Boolean
        get() = availability.value

    override val connectionInfo: ConnectionInfo
        get() = connectionManager.connectionInfo

    override val connectionType: String
        get() = connectionManager.connectionType

    override val isConnected: Boolean
        get() = connectionManager.isNetworkAvailable()

    override fun connectionFlow(): Flow<Boolean> = connectionManager.networkAvailabilityFlow()
}
