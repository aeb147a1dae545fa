/*
 * Builds FairFaxAnalytics directly on its own IO scope, then grants consent and enables the config
 * before calling initialize. It waits for both the init callback and the registerEvent result
 * before counting rows. It then switches consent to DENIED and polls until the queue is empty,
 * cancelling the scope before the last assertion so no coroutine from it outlives the test.
 */
package fairfax

import android.app.Application
import app.lifecycle.adjust.AdjustStateTrackerImpl
import com.lorrafen.analytics.event.AnalyticsEvent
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
import org.robolectric.annotation.Config

/** A stored event is dropped with the queue once consent is denied (sending a stored batch: AnalyticsPipelineTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FairFaxUploadTest {

    @Before
    fun startTheLifecycle() = startTheAppLifecycle()

    @Test
    fun deniedConsentDropsTheQueue() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // With SupervisorJob, one failing child does not cancel the rest. Work launched in this
        // scope runs on IO threads, not on the thread that runBlocking holds.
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
        // Exactly one row is stored before the consent change, so a later empty queue cannot be
        // explained by an event that never arrived.
        assertEquals(1, dao.getRecentBatch(10, 0).size)

        fairFax.consentState.value = ConsentState.DENIED
        val deadline = System.currentTimeMillis() + 5_000
        while (dao.getRecentBatch(10, 0).isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        scope.cancel()
        assertTrue(dao.getRecentBatch(10, 0).isEmpty())
    }
}
