/*
 * Sends one event before the adapter is enabled and one after, and expects only the second in the
 * store. Enabling takes these steps in this order: set an enabled copy of the config, write that
 * config into the SDK's config state, complete initState, then call initialize and await
 * initDeferred.
 */
package fairfax

import analytics.event.EventInfo
import android.app.Application
import app.lifecycle.adjust.AdjustStateTrackerImpl
import com.lorrafen.analytics.event.AnalyticsEvent
import kotlinx.coroutines.runBlocking
import lifecycle.ActivityTrackerImpl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The FairFax adapter drops events until a config enables it and the store is initialized; then they are stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FairFaxAdapterTest {

    @Before
    fun startTheLifecycle() = startTheAppLifecycle()

    @Test
    fun eventsAreStoredOnlyOnceEnabledAndInitialized() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val adapter = FairFaxAdapter(context, ActivityTrackerImpl(), AdjustStateTrackerImpl(context))
        val info = object : EventInfo {}
        // The config is still disabled when this is sent, so the final list must not contain
        // before_init.
        adapter.sendEvent(AnalyticsEvent.Builder("before_init").build(), info)

        adapter.config.set(adapter.config.get().copy(enabled = true)) // as the server properties handler applies a config
        adapter.sdkLazy.value.configState.value = adapter.config.get()
        adapter.initState.complete(Unit)
        adapter.initialize()
        adapter.initDeferred.await()
        adapter.sendEvent(AnalyticsEvent.Builder("level_up").build(), info)

        val dao = adapter.sdkLazy.value.flushJob!!.service.dao
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 s, because the row may be written after sendEvent returns.
        // If it never appears, the assertion fails on an empty list.
        while (dao.getRecentBatch(10, 0).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("level_up"), dao.getRecentBatch(10, 0).map { it.name })
    }
}
