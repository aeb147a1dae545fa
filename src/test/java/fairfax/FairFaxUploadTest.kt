package fairfax

import analytics.fairfax.FairFaxHost
import analytics.fairfax.FairFaxRemoteRepositoryImpl
import analytics.fairfax.GlobalParams
import analytics.fairfax.ManifestReader
import analyticsserver.LocalAnalyticsServer
import android.app.Application
import android.os.Looper
import com.google.gson.JsonParser
import com.lorrafen.analytics.event.AnalyticsEvent
import config.BatchConfig
import connectivity.ConnectionManager
import consent.ConsentState
import core.factory.FairFaxTrackerImpl
import fairfax.uploader.FairFaxUploader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payload.PayloadPolicy

/** A registered event is stored, sent signed to the analytics server once a connection is up, then removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FairFaxUploadTest {

    @Test
    fun storedEventIsSentSignedAndRemoved() = runBlocking {
        val server = LocalAnalyticsServer("test-api-key", "test-hmac-key").start()
        val context = RuntimeEnvironment.getApplication()
        val keys = ManifestReader(context).loadCredentials()
        val config = MutableStateFlow(BatchConfig(true, 60, 50, 20, 1048576, emptySet()))
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val tracker = FairFaxTrackerImpl(context, keys.apiKey, keys.hmacKey, scope, config)

        val stored = CompletableDeferred<Result<Unit>>()
        tracker.registerEvent(AnalyticsEvent.Builder("ad_impression").put(0.5, "value").build()) { stored.complete(it) }
        assertTrue(stored.await().isSuccess)
        val dao = tracker.service.dao
        assertEquals(1, dao.getRecentBatch(10, 0).size)

        val remote = FairFaxRemoteRepositoryImpl(config.value, GlobalParams(context),
            PayloadPolicy(FairFaxHost.eventsUrl, keys.apiKey, keys.hmacKey))
        val connection = ConnectionManager.getInstance(context)
        FairFaxUploader(config, MutableStateFlow(ConsentState.GRANTED), connection, tracker.service, remote, scope)
        Thread.sleep(300)
        assertTrue(server.batches.isEmpty()) // no connection yet: nothing is sent
        val cm = shadowOf(connection.connectivityManager)
        cm.networkCallbacks.forEach { it.onAvailable(connection.connectivityManager.activeNetwork!!) }
        val deadline = System.currentTimeMillis() + 10_000
        while ((server.batches.isEmpty() || dao.getRecentBatch(10, 0).isNotEmpty()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        scope.cancel()
        server.stop()

        val body = JsonParser.parseString(server.batches.single()).asJsonObject
        assertEquals(0.5, body.getAsJsonObject("events").getAsJsonArray("ad_impression")[0].asJsonObject["value"].asDouble, 0.0)
        assertEquals(context.packageName, body.getAsJsonObject("global_parameters")["app_id"].asString)
        assertTrue(dao.getRecentBatch(10, 0).isEmpty())
    }
}
