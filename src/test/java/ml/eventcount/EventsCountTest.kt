package ml.eventcount

import android.app.Application
import androidx.room.Room
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.analytics.ml.db.EventsCountDatabase
import kotlinx.coroutines.runBlocking
import ml.mapper.EventCountMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The events count database counts the logged events per event name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsCountTest {

    @Test
    fun countsPerEventName() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), EventsCountDatabase::class.java).build()
        val store = MlEventStore(db.countDao(), EventCountMapper())
        for (name in listOf("ad_impression", "ad_click", "ad_impression")) {
            MlEventWriter(store, AnalyticsEvent.Builder(name).build()).write()
        }
        assertEquals(mapOf("ad_impression" to 2, "ad_click" to 1), store.counts(setOf("ad_impression", "ad_click", "ad_closed")))
        db.close()
    }
}
