/*
 * Builds a BidMachine post-bid interstitial loader by hand, outside the app's startup. Its
 * analytics hub uses a fixed session tracker and a consumer that queues every event. The
 * BidMachine network is initialized with one 2.5-priced ad unit, and the loader is asked for a 3.0
 * load on the main dispatcher. Idling the main looper completes that load. The loaded ad is shown
 * and its dialog dismissed, and the test expects exactly impression, revenue and close events. The
 * revenue event must carry 2.5 per thousand, that is 0.0025.
 */
package bidmachine.ads

import ads.interstitial.InterstitialEventLogger
import ads.interstitial2.InterstitialBidParams
import adunit.AdUnitConfig
import android.content.Context
import app.ads.mediation.BidType
import app.bidmachine.BidMachineConfigImpl
import bidding.AdResult
import bidding.AdapterInfo
import bidding.AuctionConfig
import bidding.ConsentMap
import bidmachine.BidMachineInitializer
import bidmachineloader.LoaderParams
import callback.BidCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import networkfactory.AdNetworkFactory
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

/** A BidMachine interstitial loaded by its post-bid loader, shown, reports its impression, its price as revenue, and its close. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BidMachineInterstitialRevenueTest {

    @Test
    fun theShownAdReportsItsPriceAsRealTimeRevenue() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val session = Session(Pair(1, 1), 1)
        // The session tracker is fixed: one session, always foreground, with empty lifecycle and
        // active flows, so the hub's session state never changes during the test.
        val hub = Analytics(Analytics.AnalyticsDi(object : SessionTracker {
            override fun sessionStateFlow() = MutableStateFlow(session)
            override fun activeFlow() = ActiveStateFlow(emptyFlow())
            override fun lifecycleFlow() = emptyFlow<Int>()
            override fun isForeground() = true
            override fun getSession() = session
        }))
        // A blocking queue lets the test wait for each event with a timeout instead of polling.
        val received = LinkedBlockingQueue<AnalyticsEvent>()
        hub.registerConsumer(object : EventConsumer {
            override fun onEvent(event: AnalyticsEvent) { received.add(event) }
        })
        // The hub is passed in as `clock`. The event logger ignores what it is given and returns
        // NetworkCapabilities2.DEFAULT, and the first-party consumer ignores impressions and
        // clicks.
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

        // BidMachine's post-bid interstitial loader, asked for 3.0, loads at its config's 2.5 bid.
        val adUnits = object : AdUnitConfig {
            override val isEnabled = true
            // One ad unit, bm_inter, keyed by a 2.5 BidResult. The map is ordered by price, so
            // with more units the cheapest would come first.
            override val adUnits = sortedMapOf(compareBy { it.price }, BidResult(2.5) to "bm_inter")
            override val auctionConfig = AuctionConfig(0.0, 1, null)
        }
        val factory = object : AdNetworkFactory { override val context: Context = activity }
        // The same unit config fills all six slots of BidMachineConfigImpl.
        val network = BidMachineInitializer(AdNetwork.BidMachinePostBid,
            BidMachineConfigImpl(true, adUnits, adUnits, adUnits, adUnits, adUnits, adUnits), factory)
        // Both initialize callbacks are empty; the test does not wait on them.
        network.initialize({}, {})
        val loader = BidMachineInterstitialLoader(LoaderParams(BidMachineNetworkConfig(BidType.POST_BID, network), LoaderParams.Services(di)))
        val params = InterstitialBidParams(activity, SimpleImpressionId("imp"), 1.0)
        val callback = object : BidCallback {
            override fun onRequest(adapter: AdapterInfo, request: ConsentMap, previousPrice: Double?, price: Double,
                                   adUnitListener: AdUnitConfig.Listener, floorPrice: Double?) {}
            override fun onResult(result: AdResult<*>, request: ConsentMap) {}
        }
        // The load runs on the main dispatcher, which only advances when the main looper is idled.
        // The idleFor of one second below is what lets it finish.
        val result = CoroutineScope(Dispatchers.Main).async {
            loader.load(3.0, params, callback, true, null, object : AdUnitConfig.Listener {}, null)
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // getCompleted throws if the load has not finished within that second. The casts fail if
        // the result is not a success holding a BidMachineInterstitialAd.
        val ad = (result.getCompleted() as AdResult.Success).ad as BidMachineInterstitialAd

        // show must return true. Dismissing the dialog it opened produces the close event.
        assertTrue(ad.show(activity, "level_end"))
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()

        // poll waits up to 5 s per event and gives null on timeout, which ends the sequence.
        // Missing events therefore shorten the list rather than block the test.
        val events = generateSequence { received.poll(5, TimeUnit.SECONDS) }.take(3).toList()
        // The hub hands the revenue on by its own path, so the order between it and the events may vary.
        assertEquals(setOf("ad_interstitial_impression", "ad_revenue", "ad_interstitial_closed"), events.map { it.name }.toSet())
        // Exactly one of the three events may wrap a RevenueEvent; single fails on none or on two.
        val revenue = events.mapNotNull { (it as? TrackingEvent)?.event as? RevenueEvent }.single()
        // A 2.5 CPM for one impression gives 2.5 / 1000 = 0.0025. The 1e-9 delta allows for
        // floating-point error.
        assertEquals(0.0025, revenue.revenue, 1e-9)
    }
}
