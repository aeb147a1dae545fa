/*
 * Builds a real analytics hub with a fixed session and a consumer backed by a queue, wires it into
 * ad components, then shows a banner built around a synthetic ad event. The reporter gets a copy
 * of the impression with a set paid amount, the bottom position and a placement provider. Showing
 * the banner must make the hub hand on exactly an impression event and a revenue event. The test
 * then checks the impression's placement, position and type fields and the revenue event's amount.
 */
package ads.banner2

import adcomponents.AdComponents
import ads.adn.bridge.AdRequestData
import ads.banner.BannerLoaderConfig
import ads.banner.PlacementProvider
import ads.banner.max.MaxBannerAd
import ads.banner.max.MaxBannerView
import analytics2.Analytics
import analytics2.EventConsumer
import android.app.Application
import android.os.Bundle
import app.analytics.listener.AnalyticsEventListener
import app.analytics2.AdEventLogger
import app.session.ActiveStateFlow
import app.session.Session
import app.session.SessionTracker
import app.utils.Clock
import bannerinfo.BannerInfo
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.NetworkCapabilities2
import com.lorrafen.analytics.event.AnalyticsEvent
import config.AdConfig
import floor.CustomFloorData
import impression.CountedImpressionId
import impression.ImpressionInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import maxsdk.AdEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tracking.RevenueEvent
import tracking.TrackingEvent
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A shown MAX banner reports its impression (placement and position) and its revenue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BannerEventReporterTest {

    @Test
    fun theShownBannerReportsItsImpressionAndRevenue() {
        // The same session answers both the state flow and getSession.
        val session = Session(Pair(1, 1), 1)
        // Reports the app as in the foreground, with empty activity and lifecycle flows.
        val hub = Analytics(Analytics.AnalyticsDi(object : SessionTracker {
            override fun sessionStateFlow() = MutableStateFlow(session)
            override fun activeFlow() = ActiveStateFlow(emptyFlow())
            override fun lifecycleFlow() = emptyFlow<Int>()
            override fun isForeground() = true
            override fun getSession() = session
        }))
        // The consumer fills a blocking queue, so the test can wait for events with a timeout.
        val received = LinkedBlockingQueue<AnalyticsEvent>()
        hub.registerConsumer(object : EventConsumer {
            override fun onEvent(event: AnalyticsEvent) { received.add(event) }
        })
        val components = object : AdComponents {
            override val clock = Clock()
            override val sink = hub
            override val commonParams = object : AnalyticsEventListener {
                // Every event built through these components gets type=banner, which the
                // impression assertion reads back.
                override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) { builder.put("banner", "type") }
            }
            override val impressionParams = object : AdEventLogger {
                override fun logEvent(event: AnalyticsEvent.AnalyticsEventBuilder, impression: impression.Impression?) {}
                override fun getAdController() = NetworkCapabilities2.ApplovinMaxCapabilities
            }
            // Impression and click callbacks are ignored; only events that pass through the hub
            // are checked.
            override val adEventConsumer = object : AdConfig {
                override fun onImpression(adType: AdType, ad: ImpressionInfo) {}
                override fun onClick(adType: AdType, ad: ImpressionInfo) {}
            }
        }
        val placement = object : PlacementProvider {
            override fun getSettings() = object : BannerInfo {
                override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {}
            }
            // Read back as the impression's placement value.
            override val placement = "main"
        }
        // Creates the SDK instance for the test application before the banner view is built.
        AppLovinSdk.getInstance(RuntimeEnvironment.getApplication())
        val view = MaxBannerView(AdRequestData("banner_unit"), MaxAdViewConfiguration.builder().build())
        // A synthetic banner event for the same ad unit, timestamped now, with default floor data
        // and an empty Bundle.
        val event = AdEvent(AdNetwork.Applovin, "banner_unit", AdType.BANNER, CountedImpressionId(), 0L, Clock().now(),
            CustomFloorData.DEFAULT, null, Bundle())
        // Paid 2.5 per mille, as MAX's revenue callback tells it.
        val reporter = BannerEventReporter(event.toImpressionInfo().copy(paidUsd = 2.5), BannerLoaderConfig.BOTTOM, true, placement, components)

        // Showing the banner drives the reporter, which should emit the impression and revenue
        // events.
        MaxBannerAd(view, event, reporter, null).show()

        // Polls for up to two events, waiting up to 5 s for each, and indexes them by name; a
        // missed poll ends the sequence early, so getValue then fails.
        val events = generateSequence { received.poll(5, TimeUnit.SECONDS) }.take(2).toList().associateBy { it.name }
        val impression = events.getValue("ad_banner_impression").data
        // BOTTOM is expected to appear as bottom under place, and type comes from the common
        // parameters.
        assertEquals(listOf("main", "bottom", "banner"), listOf("placement", "place", "type").map { impression.getString(it) })
        // The revenue event arrives wrapped as a TrackingEvent whose inner event is the
        // RevenueEvent.
        val revenue = (events.getValue("ad_revenue") as TrackingEvent).event as RevenueEvent
        // 2.5 per thousand impressions is 2.5 / 1000 = 0.0025 for this single impression, compared
        // within 1e-9.
        assertEquals(0.0025, revenue.revenue, 1e-9)
    }
}
