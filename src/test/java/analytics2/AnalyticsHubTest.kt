/*
 * Checks that the hub enriches ordinary events and leaves internal ones as they are. A hub built
 * with a fixed session puts what it hands on into a blocking queue. A shared parameter is set,
 * then one ordinary and one internal event are sent. The ordinary event must carry the shared
 * parameter, sequence number 1 and the first value of the session's pair.
 */
package analytics2

import android.app.Application
import app.session.ActiveStateFlow
import app.session.Session
import app.session.SessionTracker
import com.lorrafen.analytics.event.AnalyticsEvent
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The hub adds the shared parameters, sequence number and session to each non-internal event it hands on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsHubTest {

    @Test
    fun enrichesOnlyNonInternalEvents() {
        // The pair's first value, 7, is what the session field is expected to carry.
        val session = Session(Pair(7, 1), 101)
        val tracker = object : SessionTracker {
            override fun sessionStateFlow() = MutableStateFlow(session)
            override fun activeFlow() = ActiveStateFlow(emptyFlow())
            override fun lifecycleFlow() = emptyFlow<Int>()
            override fun isForeground() = true
            override fun getSession() = session
        }
        val hub = Analytics(Analytics.AnalyticsDi(tracker))
        val received = LinkedBlockingQueue<AnalyticsEvent>()
        hub.registerConsumer(object : EventConsumer {
            override fun onEvent(event: AnalyticsEvent) { received.add(event) }
        })
        // Value first, then key: ab_group becomes B.
        hub.setParam("B", "ab_group")

        AnalyticsEvent.Builder("gdpr_terms_accepted").build().send(hub)
        AnalyticsEvent.Builder("ad_internal", isInner = true).build().send(hub)
        // Each poll waits up to 5 s, and the results are indexed by name, so arrival order does
        // not matter.
        val events = listOf(received.poll(5, TimeUnit.SECONDS), received.poll(5, TimeUnit.SECONDS)).associateBy { it.name }

        val data = events.getValue("gdpr_terms_accepted").data
        // seq_num is 1 because this is the first event the hub enriches.
        assertEquals(listOf("B", 1, 7), listOf(data.getString("ab_group"), data.getInt("seq_num"), data.getInt("session")))
        assertFalse(events.getValue("ad_internal").data.containsKey("seq_num"))
    }
}
