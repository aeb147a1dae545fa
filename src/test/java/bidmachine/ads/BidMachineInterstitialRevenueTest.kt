package bidmachine.ads

import ads.interstitial.InterstitialEventLogger
import analytics2.Analytics
import analytics2.EventConsumer
import android.app.Activity
import android.app.Application
import android.os.Looper
import app.analytics2.AdEventLogger
import app.di.Dependencies
import app.session.ActiveStateFlow
import app.session.Session
import app.session.SessionTracker
import app.utils.Clock
import bid.BidResult
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.NetworkCapabilities2
import com.lorrafen.analytics.event.AnalyticsEvent
import config.AdConfig
import impression.ImpressionInfo
import impression.SimpleImpressionId
import io.bidmachine.PriceFloorParams
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tracking.RevenueEvent
import tracking.TrackingEvent
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** A shown BidMachine interstitial reports its impression, its price as revenue, and its close. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BidMachineInterstitialRevenueTest {

    @Test
    fun theShownAdReportsItsPriceAsRealTimeRevenue() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val session = Session(Pair(1, 1), 1)
        val hub = Analytics(Analytics.AnalyticsDi(object : SessionTracker {
            override fun sessionStateFlow() = MutableStateFlow(session)
            override fun activeFlow() = ActiveStateFlow(emptyFlow())
            override fun lifecycleFlow() = emptyFlow<Int>()
            override fun isForeground() = true
            override fun getSession() = session
        }))
        val received = LinkedBlockingQueue<AnalyticsEvent>()
        hub.registerConsumer(object : EventConsumer {
            override fun onEvent2(event: AnalyticsEvent) { received.add(event) }
        })
        val di = object : Dependencies {
            override val scheduler = object : delay.DelayTracker { override fun delay() = 30L }
            override val networkClient = Clock()
            override val clock = hub
            override val settings = object : AdEventLogger {
                override fun logEvent(event: AnalyticsEvent.AnalyticsEventBuilder, impression: impression.Impression?) {}
                override fun getAdController() = NetworkCapabilities2.DEFAULT
            }
            override val firstPartyEventConsumer = object : AdConfig {
                override fun onImpression(adType: AdType, ad: ImpressionInfo) {}
                override fun onClick(adType: AdType, ad: ImpressionInfo) {}
            }
        }

        val request = InterstitialRequest.Builder().setPriceFloorParams(PriceFloorParams().addPriceFloor(2.5)).build()
        val sdkAd = InterstitialAd(activity).load(request)
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val price = sdkAd.auctionResult.price
        val info = ImpressionInfo(
            AdType.INTERSTITIAL, SimpleImpressionId("imp"), price, BidResult(2.5), 0L, Clock().now(),
            AdNetwork.BidMachinePostBid, "bm_inter", null, null
        )
        val ad = BidMachineInterstitialAd(info, InterstitialEventLogger(info, true, di), sdkAd, request)

        assertTrue(ad.show(activity, "level_end"))
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        val events = generateSequence { received.poll(5, TimeUnit.SECONDS) }.take(3).toList()
        // The hub hands the revenue on by its own path, so the order between it and the events may vary.
        assertEquals(setOf("ad_interstitial_impression", "ad_revenue", "ad_interstitial_closed"), events.map { it.name }.toSet())
        val revenue = events.mapNotNull { (it as? TrackingEvent)?.event as? RevenueEvent }.single()
        assertEquals(0.0025, revenue.revenue, 1e-9)
    }
}
