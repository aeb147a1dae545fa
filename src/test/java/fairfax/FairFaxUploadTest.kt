package fairfax

import analyticsserver.LocalAnalyticsServer
import android.app.Application
import android.os.Looper
import app.lifecycle.adjust.AdjustStateTrackerImpl
import com.google.gson.JsonParser
import com.lorrafen.analytics.event.AnalyticsEvent
import connectivity.ConnectionManager
import consent.ConsentState
import core.factory.FairFaxAnalytics
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import lifecycle.ActivityTrackerImpl
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A registered event is stored, sent signed to the analytics server once a connection is up, then removed; denied consent drops the queue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FairFaxUploadTest {

    @Before
    fun startTheLifecycle() = startTheAppLifecycle()

    @Test
    fun storedEventIsSentSignedAndRemoved() = runBlocking {
        val server = LocalAnalyticsServer("test-api-key", "test-hmac-key").start()
        val context = RuntimeEnvironment.getApplication()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val fairFax = FairFaxAnalytics(context, scope, ActivityTrackerImpl(), AdjustStateTrackerImpl(context))
        fairFax.consentState.value = ConsentState.GRANTED
        fairFax.configState.value = fairFax.configState.value.copy(enabled = true)
        val ready = CompletableDeferred<Unit>()
        fairFax.initialize { ready.complete(Unit) }
        ready.await()

        val stored = CompletableDeferred<Result<Unit>>()
        fairFax.flushJob!!.registerEvent(AnalyticsEvent.Builder("ad_impression").put(0.5, "value").build()) { stored.complete(it) }
        assertTrue(stored.await().isSuccess)
        val dao = fairFax.flushJob!!.service.dao
        assertEquals(1, dao.getRecentBatch(10, 0).size)
        Thread.sleep(300)
        assertTrue(server.batches.none { "ad_impression" in it }) // no connection yet: nothing is sent

        val connection = ConnectionManager.getInstance(context)
        shadowOf(connection.connectivityManager).networkCallbacks.forEach { it.onAvailable(connection.connectivityManager.activeNetwork!!) }
        val deadline = System.currentTimeMillis() + 10_000
        while ((server.batches.none { "ad_impression" in it } || dao.getRecentBatch(10, 0).isNotEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        scope.cancel()
        server.stop()

        val body = JsonParser.parseString(server.batches.single { "ad_impression" in it }).asJsonObject
        assertEquals(0.5, body.getAsJsonObject("events").getAsJsonArray("ad_impression")[0].asJsonObject["value"].asDouble, 0.0)
        assertEquals(context.packageName, body.getAsJsonObject("global_parameters")["app_id"].asString)
        assertTrue(dao.getRecentBatch(10, 0).isEmpty())
    }

    @Test
    fun deniedConsentDropsTheQueue() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val fairFax = FairFaxAnalytics(context, scope, ActivityTrackerImpl(), AdjustStateTrackerImpl(context))
        fairFax.consentState.value = ConsentState.GRANTED
        fairFax.configState.value = fairFax.configState.value.copy(enabled = true)
        val ready = CompletableDeferred<Unit>()
        fairFax.initialize { ready.complete(Unit) }
        ready.await()
        val stored = CompletableDeferred<Result<Unit>>()
        fairFax.flushJob!!.registerEvent(AnalyticsEvent.Builder("ad_click").build()) { stored.complete(it) }
        stored.await()
        val dao = fairFax.flushJob!!.service.dao
        assertEquals(1, dao.getRecentBatch(10, 0).size)

        fairFax.consentState.value = ConsentState.DENIED
        val deadline = System.currentTimeMillis() + 5_000
        while (dao.getRecentBatch(10, 0).isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        scope.cancel()
        assertTrue(dao.getRecentBatch(10, 0).isEmpty())
    }
}
