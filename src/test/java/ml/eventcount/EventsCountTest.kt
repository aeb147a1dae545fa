/*
 * Writes 3 ad_impression and 6 ad_click events through one MlEventStore over an in-memory Room
 * database, each from its own coroutine launched together under runBlocking, then checks the count
 * for each name. The coroutines share runBlocking's thread, so their writes interleave wherever
 * write() suspends.
 */
package ml.eventcount

import android.app.Application
import androidx.room.Room
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.analytics.ml.db.EventsCountDatabase
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ml.mapper.EventCountMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The events count database counts the logged events per event name, each once, first events written at once too. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsCountTest {

    @Test
    fun countsEveryEventOfANameOnceThoughTheFirstOnesComeAtOnce() = runBlocking {
        // The database is in memory, so every run starts with no rows.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventsCountDatabase::class.java).build()
        val store = MlEventStore(db.countDao(), EventCountMapper())
        // Written at once, as ETS forwards events logged together: the first of each name find no row yet.
        (List(3) { "ad_impression" } + List(6) { "ad_click" })
            .map { name -> launch { MlEventWriter(store, AnalyticsEvent.Builder(name).build()).write() } }
            .joinAll()
        // ad_closed was never written, so the expected map leaves it out rather than holding 0 for
        // it.
        assertEquals(mapOf("ad_impression" to 3, "ad_click" to 6), store.counts(setOf("ad_impression", "ad_click", "ad_closed")))
        db.close()
    }
}
