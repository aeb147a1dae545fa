/*
 * Builds FairFax upload payloads and sends consent updates. prepareBody combines the resolved
 * global parameters with events grouped by name. It adds events one at a time and measures the
 * serialized size after each, so the body stays within config.maxPayloadSize, and it returns the
 * ids of the events that fit. Batch sending is handed to SendBatch. Consent updates are serialized
 * on the IO dispatcher and sent through the payload policy, with any exception caught into a
 * Result.
 */
package analytics.fairfax

import app.flow2.AppDispatchers
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.BatchConfig
import analytics.events2.FairFaxEvent
import kotlinx.coroutines.withContext
import analytics4.AnalyticsModule
import payload.PayloadPolicy
import remote.RemoteUploadRepository
import analytics.events2.BatchSendResult
import kotlin.math.max

internal class FairFaxRemoteRepositoryImpl(
    private val config: BatchConfig,
    private val baseParamsResolver: GlobalParams,
    val payloadPolicy: PayloadPolicy
) : RemoteUploadRepository {

    override suspend fun prepareEvents(
        list: List<FairFaxEvent>,
    ): Any {
        return withContext(AppDispatchers.ioDispatcher) {
            // Uses no user id and excludes no global parameters. The PayloadResult is returned
            // typed as Any.
            prepareBody(list, null, emptySet())
        }
    }

    /**
     * Builds a SendBatch for this repository and these events, then invokes it.
     */
    override suspend fun sendBatch(events: List<FairFaxEvent>): BatchSendResult = SendBatch(this, events)()

    override suspend fun sendConsentUpdate(
        previousAdState: String,
        currentTime: Long,
        adjustUserId: String?
    ): Result<Unit> {

        val payload = withContext(AppDispatchers.ioDispatcher) {
            // Gson's addProperty replaces an existing key, so timestamp and previous_ad_state
            // override any global parameters with the same names. user_id is added only when an id
            // is given.
            baseParamsResolver.resolve().apply {
                if (adjustUserId != null) {
                    addProperty("user_id", adjustUserId)
                }
                addProperty("timestamp", currentTime)
                addProperty("previous_ad_state", previousAdState)
            }.toString()
        }.also {
            AnalyticsModule.instance.info { "[FAIRFAX][CONSENT_UPDATE] sending: $it" }
        }

        return withContext(AppDispatchers.defaultDispatcher) {
            // runCatching turns any exception thrown by the send into a failed Result instead of
            // propagating it.
            runCatching { payloadPolicy.send(payload) }
        }
    }

    /**
     * Собирает тело запроса, добавляя события, пока размер не превысит лимит.
     * Возвращает JSON и id вошедших в него событий.
     */
    suspend fun prepareBody(
        events: List<FairFaxEvent>,
        userId: String?,
        excludedParams: Set<String>
    ): PayloadResult {
        val maxPayloadSize = config.maxPayloadSize
        val body = JsonObject()
        val eventsJson = JsonObject()
        val includedEventIds = LinkedHashSet<Long>()
        // Resolved fresh on every call. user_id is added before exclusions are applied, so
        // excluding user_id removes it as well.
        val globalParams = baseParamsResolver.resolve()
        if (userId != null) {
            globalParams.addProperty("user_id", userId)
        }
        for (key in excludedParams) {
            globalParams.remove(key)
        }
        body.add("global_parameters", globalParams)
        body.add("events", eventsJson)
        // groupBy keeps names in first-appearance order and keeps events in input order within
        // each name.
        for ((name, group) in events.groupBy { it.name }) {
            val array = JsonArray()
            eventsJson.add(name, array)
            for (event in group) {
                // params must hold a JSON object string, because Gson throws on malformed text or
                // on a non-object value.
                val eventJson = JsonParser.parseString(event.params).asJsonObject
                // Clamped at 0, so an event timestamped in the future gets age 0 rather than a
                // negative age.
                eventJson.addProperty("event_age", max(System.currentTimeMillis() - event.timestamp, 0L))
                eventJson.addProperty("timestamp", event.timestamp)
                array.add(eventJson)
                AnalyticsModule.instance.fine { "[FAIRFAX][PAYLOAD][SIZE_BYTES] Try to add event: ${event.name}" }
                // Serializes the whole body again after each event to measure its UTF-8 byte size.
                val size = body.toString().toByteArray().size
                AnalyticsModule.instance.fine { "[FAIRFAX][PAYLOAD][SIZE_BYTES] Total size: ${size}b" }
                // Example: with a 1000-byte limit, if the body is at 950 bytes and the next event
                // brings it to 1040, that event is removed and building stops. Every later event,
                // in this group and in later groups, is left out, and none of their ids are
                // returned.
                if (size > maxPayloadSize) {
                    AnalyticsModule.instance.info {
                        "[FAIRFAX][PAYLOAD][SIZE_BYTES] Limit reached! Skipping last event: ${event.name}"
                    }
                    array.remove(array.size() - 1)
                    // Removes the group's key when its first event alone did not fit, so an empty
                    // array is never sent.
                    if (array.size() == 0) {
                        eventsJson.remove(name)
                    }
                    return PayloadResult(body.toString(), includedEventIds)
                }
                AnalyticsModule.instance.fine { "[FAIRFAX][PAYLOAD][SIZE_BYTES] Event added: ${event.name}" }
                // An id is recorded only after its event passes the size check.
                includedEventIds.add(event.id)
            }
        }
        // Reached only when every event fit. For an empty list, the body holds the global
        // parameters and an empty events object.
        return PayloadResult(body.toString(), includedEventIds)
    }

    /**
     * includedEventIds keeps the order in which events were added to the body.
     */
    data class PayloadResult(
        val json: String,
        val includedEventIds: Set<Long>
    )
}
