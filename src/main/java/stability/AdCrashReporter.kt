/*
 * Builds one "ad_crash" analytics event from a crash snapshot and sends it through the analytics
 * manager. The builder is filled from the crash data or a placeholder, then passed to the
 * listener. After that, heap and native memory, each ad format's load state, the thread count and
 * an interrupted flag are added. The event is then built and sent.
 */
package stability

import com.lorrafen.analytics.event.AnalyticsEvent
import f4.MemoryData
import app.analytics.listener.AnalyticsEventListener as EventTracker
import ads.analytics.AdLoadStateInfo
import rd.CrashData
import app.analytics2.ScreenIdParamProvider
import analytics2.AnalyticsManager
import app.events2.EventBus

internal class AdCrashReporter(
    val settings: ScreenIdParamProvider,
    val eventTracker: EventTracker,
    val eventSender: AnalyticsManager,
    val clock: EventBus
) {

    fun reportCrash(
        crashData: CrashData?,
        memory: MemoryData?,
        bannerLoadState: AdLoadStateInfo?,
        interstitialLoadState: AdLoadStateInfo?,
        rewardedLoadState: AdLoadStateInfo?,
        threadCount: Int,
        isInterrupted: Boolean
    ) {
        val eventBuilder =
            AnalyticsEvent.AnalyticsEventBuilder("ad_crash", false, false)

        if (crashData != null) {
            crashData.fillParams(eventBuilder)
        } else {
            // Without crash data, a fixed placeholder pair is written instead, so the event still
            // carries that field.
            eventBuilder.putString("no", "type")
        }

        // The listener gets the builder before any memory, ad-state or thread fields are added.
        eventTracker.onEvent(eventBuilder)

        memory?.heapData?.let { heap ->
            heap.fillParams(eventBuilder)
        }

        memory?.nativeData?.let { native ->
            native.fillParams(eventBuilder)
        }

        bannerLoadState?.onEvent(eventBuilder)
        interstitialLoadState?.onEvent(eventBuilder)
        rewardedLoadState?.onEvent(eventBuilder)

        eventBuilder.putInt(threadCount, "thread_count")
        // Written as 1 when interrupted and 0 otherwise.
        eventBuilder.putInt(if (isInterrupted) 1 else 0, "issue")

        val event = eventBuilder.build()
        eventSender.send(event)
    }
}
