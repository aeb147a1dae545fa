/*
 * Runs the whole app against local consent, config and analytics servers and checks the event
 * batching path end to end. The config turns fairfax analytics on with a batch threshold of 25,
 * and the events table sends level_up to fairfax storage and level_end only to counting. The test
 * accepts consent on the splash screen, logs level_up until one is stored, tops the store up to 25
 * and waits until the server has that batch and the store is empty. It then checks that level_end
 * is counted per name, and that three stored events are sent once 60 s of looper time have passed.
 */
package analytics

import analytics2.Analytics
import analyticsserver.LocalAnalyticsServer
import android.os.Looper
import android.view.View
import androidx.room.Room
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.analytics.fairfax.data.storage.db.FairFaxDatabase
import com.lorrafen.analytics.ml.db.EventsCountDatabase
import com.lorrafen.cross.logic.puzzle.R
import com.lorrafen.cross.logic.puzzle.SplashActivity
import configserver.LocalConfigServer
import connectivity.ConnectionManager
import consentserver.LocalConsentServer
import kotlinx.coroutines.runBlocking
import ml.eventcount.MlEventStore
import ml.mapper.EventCountMapper
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** On the started app, once consent is accepted, a batch of logged events is stored, sent signed to the analytics server, removed and counted; fewer are sent once the send interval has passed. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsPipelineTest {

    @Test
    fun loggedEventsReachTheAnalyticsServerInABatch() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20)) // past the config's start wait
        val connection = ConnectionManager.getInstance(app) // Robolectric's network reports no capabilities
        // Each registered network callback is told that the active network is available, so the
        // app sees itself online.
        shadowOf(connection.connectivityManager).networkCallbacks.forEach { it.onAvailable(connection.connectivityManager.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle() // the app start's own posts run before its first activity, as on a device
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The consent screen's positive button is clicked once it is shown; waitFor keeps idling
        // the main looper until then.
        waitFor { splash.findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }.performClick()

        // Logged as a plug-in does, until the pipeline stores one; then the rest of a batch (25).
        val dao = FairFaxDatabase.getInstance(app).eventDao()
        // Each call sends one level_up, which the events table sends to fairfax storage.
        fun logLevelUp() = AnalyticsEvent.Builder("level_up").build().send(Analytics.factory.requireValue())
        // Logs another event on each probe until the store holds at least one, so logging
        // continues until storage has started.
        waitFor { logLevelUp(); runBlocking { dao.getRecentBatch(1, 0) }.firstOrNull() }
        Thread.sleep(500) // one still on its way is stored too
        // Tops the store up to exactly 25: with 2 already stored, 23 more are logged, reaching the
        // configured batch threshold.
        repeat(25 - runBlocking { dao.getRecentBatch(25, 0) }.size) { logLevelUp() }
        // Waits until the server has a batch and the store is empty again, which shows the sent
        // events were removed.
        val batch = waitFor { server.batches.firstOrNull()?.takeIf { runBlocking { dao.getRecentBatch(1, 0) }.isEmpty() } }

        val body = JsonParser.parseString(batch).asJsonObject
        // The body groups events by name, so all 25 appear under level_up.
        assertEquals(25, body.getAsJsonObject("events").getAsJsonArray("level_up").size())
        // The shared parameters carry the app's package name as app_id.
        assertEquals(app.packageName, body.getAsJsonObject("global_parameters")["app_id"].asString)
        // Counted per name once logged through ETS (the config's ML switch is on by now), each of those logged at once.
        repeat(3) { AnalyticsEvent.Builder("level_end").build().send(Analytics.factory.requireValue()) }
        // Opens the counting database by its file name and reads it through MlEventStore.
        val counts = MlEventStore(Room.databaseBuilder(app, EventsCountDatabase::class.java, "easy_analytics_events_count.db").build().countDao(), EventCountMapper())
        // level_end is flagged for ml but not for fairfax, so it is counted but not stored, and
        // all three must be counted.
        waitFor { runBlocking { counts.counts(setOf("level_end")) }["level_end"]?.takeIf { it == 3 } }

        // Fewer than a batch are sent once the config's send interval (serverSyncTime, 60 s) has passed in the foreground.
        repeat(3) { logLevelUp() }
        // Three events are stored, below the threshold of 25, so no send is triggered by size.
        waitFor { runBlocking { dao.getRecentBatch(25, 0) }.takeIf { it.size == 3 } }
        // Advances the main looper by 60 s, the configured send interval, which should trigger the
        // timed send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // The second batch the server receives is the timed one.
        val timed = waitFor { server.batches.getOrNull(1) }
        assertEquals(3, JsonParser.parseString(timed).asJsonObject.getAsJsonObject("events").getAsJsonArray("level_up").size())
    }

    /**
     * Polls up to 300 times, idling the main looper before each probe and sleeping 100 ms after
     * each miss, so about 30 s in all; returns the first non-null result.
     */
    private fun <T> waitFor(probe: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("not reached in 30 s")
    }

    companion object {
        lateinit var server: LocalAnalyticsServer

        @BeforeClass
        @JvmStatic
        fun startTheServers() {
            // Started once for the class, before the app starts in the test.
            LocalConsentServer.start(0)
            LocalConfigServer.start(JsonObject()).apply {
                // Turns fairfax on with a batch threshold of 25, which the test's batch size
                // relies on.
                analytics = JsonParser.parseString("""{"fairfax":{"enabled":1,"batch_threshold":25}}""").asJsonObject
                ads = JsonParser.parseString("""{"interstitial":{"inter_ml_enabled":1}}""").asJsonObject
            }
            server = LocalAnalyticsServer("test-api-key", "test-hmac-key").start()
            // Each column is a flag per event: level_up goes to ets, ml and fairfax, and level_end
            // to ets and ml only; neither is immediate.
            server.eventsTable = "event_name,gdpr,adjust_token,adjust,facebook,firebase,ets,immediate,ml,fairfax\nlevel_up,0,,0,0,0,1,0,1,1\nlevel_end,0,,0,0,0,1,0,1,0\n"
        }
    }
}
