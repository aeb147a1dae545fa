/*
 * Registers a Unity callback that records each interstitial state the game receives. It sets the
 * network online and adds a consumer that collects revenue values from the analytics hub. It sets
 * the MAX extra parameter to 2.5, then initializes ads and enables interstitials. The test checks
 * that remove-ads refuses a cached ad and that a show runs idle, cached, shown, closed and caches
 * again. The one impression's 0.0025 revenue must reach the consumer. Disabling, and then the
 * delay between shows after re-enabling, must each refuse a show.
 */
package com.lorrafen.ads.unity

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import analytics2.Analytics
import analytics2.EventConsumer
import app.utils.Clock
import com.lorrafen.analytics.event.AnalyticsEvent
import storage.DeviceStorage
import tracking.RevenueEvent
import tracking.TrackingEvent
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.Ads
import com.lorrafen.modules.unity.UnityPlugin
import java.time.Duration
import java.util.Collections
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsPluginInterstitialTest {
    /**
     * The list is synchronized, and await counts inside synchronized(states), because iterating a
     * synchronized list needs its lock.
     */
    private val states = Collections.synchronizedList(mutableListOf<String>())

    /** Runs the main looper until the game has received [state] [count] times. */
    private fun await(state: String, count: Int = 1) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // Counts matching states, so a later "cached" needs count 2 and the first one does not
            // satisfy it.
            if (synchronized(states) { states.count { it == state } } >= count) return
            Thread.sleep(10)
        }
        throw AssertionError("no $state #$count in $states")
    }

    @Test
    fun cachedInterstitialShowsAndClosesAndRemoveAdsDisableOrTheDelayRefusesTheNext() {
        // Only EAInterstitialStateChanged events are kept, as the "state" field of their JSON.
        UnityPlugin.UnityInit("{}") { event, json ->
            if (event == "EAInterstitialStateChanged") states.add(JSONObject(json).getString("state"))
        }
        // The device is online: the controller refuses shows without a network.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Revenues from TrackingEvents wrapping a RevenueEvent go into this list. The consumer is
        // registered on the hub that getOrCreate returns for this storage.
        val revenues = Collections.synchronizedList(mutableListOf<Double>())
        (Analytics.factory.getOrCreate(Analytics.AnalyticsDi(DeviceStorage(RuntimeEnvironment.getApplication(), Clock()))) as Analytics)
            .registerConsumer(object : EventConsumer {
                override fun onEvent(event: AnalyticsEvent) {
                    ((event as? TrackingEvent)?.event as? RevenueEvent)?.let { revenues.add(it.revenue) }
                }
            })
        // The Ads instance is created for the application before AdsInit runs.
        Ads.holder.getOrCreate(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The floor MAX's requests carry (a 2.5 CPM): the ad's price.
        AppLovinSdk.getInstance(activity).settings.setExtraParameter("jC7Fp", "2.5")

        AdsPlugin.AdsInit("{}")
        AdsPlugin.EnableInterstitial()
        await("cached")
        // The ad is cached, yet with remove-ads purchased the show returns false. Clearing the
        // flag restores shows.
        assertTrue(AdsPlugin.IsInterstitialCached("level_end"))
        AdsPlugin.SetRemoveAdsPurchased(true)
        assertFalse(AdsPlugin.ShowInterstitial("level_end"))
        AdsPlugin.SetRemoveAdsPurchased(false)

        assertTrue(AdsPlugin.ShowInterstitial("level_end"))
        ShadowDialog.getLatestDialog().dismiss()
        await("closed")
        // After the close, a new ad is loaded, which is the second "cached".
        await("cached", 2)
        assertEquals(listOf("idle", "cached", "shown", "closed", "idle", "cached"), states.toList())
        // The MAX loader's revenue listener: the shown ad's revenue (its 2.5 CPM per impression) reaches the analytics.
        assertEquals(listOf(0.0025), revenues.toList())

        // Disabling makes the next show return false at once.
        AdsPlugin.DisableInterstitial()
        assertFalse(AdsPlugin.ShowInterstitial("level_end"))
        // Enabled again, the next ad is cached but the config's delay between shows (30 s by default),
        // taken in again by UpdateInterDelay, refuses it.
        AdsPlugin.EnableInterstitial()
        AdsPlugin.UpdateInterDelay()
        // Cached but not ready: the delay between shows keeps IsInterstitialReady false, so the
        // show is refused.
        assertTrue(AdsPlugin.IsInterstitialCached("level_end"))
        assertFalse(AdsPlugin.IsInterstitialReady("level_end"))
        assertFalse(AdsPlugin.ShowInterstitial("level_end"))
    }
}
