/*
 * Drives one rewarded ad through the game-facing ads plug-in under Robolectric. A listener on the
 * game's message channel records each rewarded state; the analytics, the app lifecycle and the Ads
 * holder are built by hand on a plain application, the network is marked online, and the ad SDK's
 * settings get an adapter class and a price. The ad is then cached, shown, completed and closed,
 * its revenue is checked, and rewarded ads are disabled. The order is required: the channel
 * listener comes first, the lifecycle and Ads holder come before AdsInit, and the SDK settings are
 * read from a built activity.
 */
package com.lorrafen.ads.unity

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.applovin.mediation.ads.MaxInterstitialAd
import lifecycle.AppLifecycle
import app.lifecycle.ApplicationTrackerImpl
import lifecycle.session.NewSessionTrackerImpl
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.SessionRelayPreferences
import app.lifecycle.adjust.AdjustStateTrackerImpl
import ads.analytics.AnalyticsHolder
import analytics2.Analytics
import analytics2.EventConsumer
import com.lorrafen.analytics.event.AnalyticsEvent
import tracking.RevenueEvent
import tracking.TrackingEvent
import app.utils.Clock
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.Ads
import com.lorrafen.modules.unity.UnityPlugin
import java.time.Duration
import lifecyclemanager.LifecycleManager
import storage.DeviceStorage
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
class AdsPluginRewardedTest {
    /**
     * Written by the plug-in's callback and read by the await loop, so it is a synchronized list.
     * Its arrival order is what the final assertEquals checks.
     */
    private val states = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Polls up to 300 times. Each round moves the main looper's clock 50 ms, which runs delayed
     * posted tasks, and sleeps 10 ms of real time for other threads. That gives at most 15 s of
     * looper time before it fails, listing the states seen so far.
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out; states $states")
    }

    @Test
    fun rewardedIsCachedShownCompletedAndClosed() {
        // Registered before AdsInit so no state change is missed. Only the "state" field of
        // rewarded events is kept.
        UnityPlugin.UnityInit("{}") { event, json ->
            if (event == "EARewardedStateChanged") states.add(JSONObject(json).getString("state"))
        }
        val app = RuntimeEnvironment.getApplication()
        // The app start's part (AppInitializer), on this test's plain application: the lifecycle holder with its session.
        val storage = DeviceStorage(app, Clock())
        val prefs = SessionRelayPreferences(app)
        // Cast to the concrete Analytics because registerConsumer is called on it below.
        val analytics = Analytics.factory.getOrCreate(Analytics.AnalyticsDi(storage)) as Analytics
        val revenues = Collections.synchronizedList(mutableListOf<Double>())
        analytics.registerConsumer(object : EventConsumer {
            override fun onEvent(event: AnalyticsEvent) {
                ((event as? TrackingEvent)?.event as? RevenueEvent)?.let { revenues.add(it.revenue) }
            }
        })
        AppLifecycle.getOrCreate(AppLifecycle(storage, NewSessionTrackerImpl(storage, HeartbeatSessionTrackerImpl(storage, prefs),
            AdjustStateTrackerImpl(app), prefs, AnalyticsHolder(analytics)),
            ApplicationTrackerImpl(app, LifecycleManager.getOrCreate(app).activityTracker)))
        // The device is online: the controller refuses shows without a network.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // The shadow ConnectivityManager reports this capabilities object, which holds INTERNET,
        // for the active network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Ads.holder.getOrCreate(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The MAX waterfall's network, as the SDK settings name it.
        AppLovinSdk.getInstance(activity).settings.setExtraParameter(
            MaxInterstitialAd.ADAPTER_CLASS_PARAMETER, "com.applovin.mediation.adapters.MintegralMediationAdapterS"
        )
        // The floor MAX's requests carry (a 2.5 CPM): the ad's price.
        AppLovinSdk.getInstance(activity).settings.setExtraParameter("jC7Fp", "2.5")
        // Comes after the lifecycle, the Ads holder and the SDK settings, so they are in place
        // when EnableRewarded starts loading.
        AdsPlugin.AdsInit("{}")
        AdsPlugin.EnableRewarded()

        // The game shows once it is told the ad is cached.
        await { "cached" in states && AdsPlugin.IsRewardedCached("coins") }
        // The first show on a cached ad must succeed.
        assertTrue(AdsPlugin.ShowRewarded("coins"))
        await { "completed" in states }
        // MAX's revenue for the shown ad (its 2.5 CPM per impression) reaches the analytics.
        await { revenues == listOf(0.0025) }
        // The ad is still on screen, so a second show returns false.
        assertFalse(AdsPlugin.ShowRewarded("coins"))
        // Dismissing the latest dialog Robolectric recorded is what closes the shown ad.
        ShadowDialog.getLatestDialog().dismiss()
        await { "closed" in states }
        // Six states include the reload after closing: idle, then a new ad cached.
        await { states.size == 6 }
        assertEquals(listOf("cached", "shown", "completed", "closed", "idle", "cached"), states)
        // Disabled, the idle cached ad is let go and no show passes.
        AdsPlugin.DisableRewarded()
        // Disabling takes effect asynchronously, so the cached flag is polled until it drops.
        await { !AdsPlugin.IsRewardedCached("coins") }
        assertFalse(AdsPlugin.ShowRewarded("coins"))
    }
}
