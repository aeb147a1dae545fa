/*
 * Keeps the keys, scope and config flow that RegisterEventBlock checks. Each registered event is
 * handed to that block on the given scope, which compiles the event with storage and inserts it
 * through service.
 */
package core.factory

import android.content.Context

import analytics.fairfax.FairFaxEventsRepositoryImpl
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.analytics.fairfax.data.storage.db.FairFaxDatabase
import config.BatchConfig as FairFaxConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class FairFaxTrackerImpl(
    context: Context,
    val apiKey: String,
    val hmacKey: String,
    val scope: CoroutineScope,
    val configFlow: StateFlow<FairFaxConfig>
) {
    internal val storage = EventCompiler()
    /**
     * Built lazily, so the database is opened only when service is first read.
     */
    internal val service by lazy { FairFaxEventsRepositoryImpl(FairFaxDatabase.getInstance(context).eventDao()) }

    /** Stores [event] for the next batch; [callback] hears the outcome. */
    fun registerEvent(event: AnalyticsEvent, callback: (Result<Unit>) -> Unit) {
        scope.launch { RegisterEventBlock(this@FairFaxTrackerImpl, event, callback)() }
    }
}
