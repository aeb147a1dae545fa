/*
 * Sends single events to the ETS backend right away on its own coroutine scope. Each
 * sendInstantEvent call launches a coroutine on the main dispatcher. The coroutine builds a
 * SingleRequest, serializes the event data with the Gson from Dependencies, and sends it through
 * the Dependencies tracker. The resulting EtsResult is only logged: nothing is retried, stored or
 * reported back to the caller.
 */
package ets.tracker

import android.content.Context
import android.os.Bundle
import app.events.EventDbo as EventEntity
import di.Dependencies
import app.flow2.AppDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import etslog.EtsLogging
import analytics.ets.web.EtsRequest
import result.EtsResult
import repository.Event

/**
 * Sends "instant" events right away, without storing them in the database.
 */
internal class InstantEtsTracker(
    context: Context,
    private val appId: String
) : CoroutineScope {

    /**
     * Placed in the scope under the CoroutineExceptionHandler key, so uncaught failures in
     * launched coroutines reach handleException and are logged.
     */
    private class ErrorHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            EtsLogging.logger.error(exception) { "[InstantEtsTracker] CoroutineException!" }
        }
    }

    /**
     * SupervisorJob keeps one failed send from cancelling the scope or other sends; the job is
     * never cancelled, so the scope lives as long as this object.
     */
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + AppDispatchers.mainDispatcher + ErrorHandler(CoroutineExceptionHandler)

    /**
     * Created eagerly in the constructor, while its tracker is built only on first use inside a
     * send.
     */
    private val dependencies: Dependencies = Dependencies(context, appId)

    private val tracker by lazy { dependencies.tracker }

    fun sendInstantEvent(event: Event) {
        EtsLogging.logger.debug {
            "Sending instant event name=${event.name}, params=${event.data}"
        }
        launch {
            val result: EtsResult = try {
                val request = EtsRequest.SingleRequest(
                    adid = "",
                    appId = appId,
                    event = EventEntity(
                        event.timestamp,
                        event.name,
                        dependencies.gson.toJson(event.data, Bundle::class.java),
                        event.isImmediate
                    )
                )

                tracker.sendRequest(request)
            } catch (e: Throwable) {
                EtsLogging.logger.error(e) {
                    "[InstantEtsTracker] " +
                        "Error on send Instant event, name: ${event.name}"
                }
                EtsResult.ERROR_UNKNOWN
            }

            when (result) {
                EtsResult.OK -> {
                    EtsLogging.logger.info { "[InstantEtsTracker] Instant event sent successfully, name: ${event.name}" }
                }
                // With no connection or no server, the event is dropped after this log line.
                EtsResult.ERROR_CONNECTION_NOT_AVAILABLE -> {
                    EtsLogging.logger.info {
                        "[InstantEtsTracker] Instant event send skipped, " +
                            "no connection, name: ${event.name}"
                    }
                }
                EtsResult.ERROR_SERVER_NOT_AVAILABLE -> {
                    EtsLogging.logger.info {
                        "[InstantEtsTracker] Instant event send skipped, " +
                            "server not available, name: ${event.name}"
                    }
                }
                else -> {
                    EtsLogging.logger.info { "[InstantEtsTracker] Instant ignore result: $result" }
                }
            }
        }
    }
}
