/*
 * Stored events are read back as a batch or by id, sent through the connection manager, and
 * deleted only when the send returns OK, so any other result leaves them for a later attempt.
 * Parameters become JSON through the serializer's Gson at insert time. The ad id is read once per
 * send from the ad config manager, and an empty id counts as none.
 */
package repository

import analytics.ets.web.EtsRequest
import analytics.ets.web.ZalvaTec
import analytics.events.EventDao
import android.os.Bundle
import app.events.EventDbo
import consent4.ConsentManager
import identification.AdConfigManager
import kotlinx.coroutines.flow.first
import logging.Logger2
import mapper.EventSerializer
import result.EtsResult

/**
 * The ETS event store and its sends: events are stored with their parameters as JSON, sent to the
 * ETS server with the Adjust device id (a batch of stored events, or one immediate event), and
 * removed once the server took them.
 */
internal class EventRepository(
    val eventDao: EventDao,
    val jsonMapper: EventSerializer,
    val zalvaTec: ZalvaTec,
    val consentManager: ConsentManager,
    val logger: Logger2,
) {
    /**
     * The same DAO as the constructor parameter, under a second name.
     */
    val dao: EventDao get() = eventDao

    /** Stores [event]; returns its row id. */
    suspend fun add(event: Event): Long = eventDao.insert(
        EventDbo(
            timestamp = event.timestamp,
            name = event.name,
            payloadText = jsonMapper.gson.toJson(event.data, Bundle::class.java),
            isImmediate = event.isImmediate
        )
    )

    suspend fun deleteAll() = eventDao.deleteAll()

    /** Sends up to [count] stored events in one request; they are removed once sent. */
    suspend fun sendBatch(count: Int): EtsResult {
        // The DAO query decides which recent rows make up the batch.
        val events = eventDao.getRecentBatch(count)
        // Events are checked before the ad id, so an empty store reports ERROR_NO_EVENTS even when
        // there is no id.
        if (events.isEmpty()) return EtsResult.ERROR_NO_EVENTS
        // Without an id nothing is sent, and the events stay stored.
        val adid = adid() ?: return EtsResult.ERROR_NO_AD_ID
        val result = zalvaTec.connectionManager.sendRequest(EtsRequest.BatchRequest(adid, zalvaTec.appId, events))
        // Only the events of this batch are deleted, so events stored during the send remain.
        if (result == EtsResult.OK) eventDao.deleteEvents(events)
        logger.i("[BATCH] ", events.size, " events sent, result: ", result)
        return result
    }

    /** Sends the stored immediate event [id] on its own; it is removed once sent. */
    suspend fun sendImmediateEvent(id: Long): EtsResult {
        // An id with no stored row gives ERROR_UNKNOWN.
        val event = eventDao.getEventById(id) ?: return EtsResult.ERROR_UNKNOWN
        val adid = adid() ?: return EtsResult.ERROR_NO_AD_ID
        val result = zalvaTec.connectionManager.sendRequest(EtsRequest.SingleRequest(adid, zalvaTec.appId, event))
        if (result == EtsResult.OK) eventDao.deleteEvent(event)
        return result
    }

    /** The Adjust device id, or null while Adjust has not given one. */
    private suspend fun adid(): String? = AdConfigManager.getInstance().adIdFlow.first().ifEmpty { null }
}
