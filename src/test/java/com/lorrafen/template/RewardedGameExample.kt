/*
 * Drives the rewarded-ad calls the game makes on a Robolectric application, with no assertions:
 * only the printed answers show the outcome. The lifecycle holder and the ads holder are built by
 * hand, and a Unity player activity is set up. The Unity and ads plugins are initialized before
 * the first rewarded call. Between calls, play advances the main looper through simulated time so
 * that loads, the ad dialog and its close callbacks get delivered.
 */
package com.lorrafen.template

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import lifecycle.AppLifecycle
import app.lifecycle.ApplicationTrackerImpl
import app.lifecycle.adjust.AdjustStateTrackerImpl
import ads.analytics.AnalyticsHolder
import analytics2.Analytics
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.NewSessionTrackerImpl
import lifecycle.session.SessionRelayPreferences
import app.utils.Clock
import com.lorrafen.ads.Ads
import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.unity3d.player.UnityPlayerActivity
import lifecyclemanager.LifecycleManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import storage.DeviceStorage
import java.time.Duration

/**
 * Plays the game's part for a rewarded ad: EnableRewarded, IsRewardedCached, ShowRewarded (the player
 * watches the placeholder ad to its end and closes it) and DisableRewarded, printing what the game
 * receives. The activity tracker and the lifecycle holder stand for what the app start provides.
 * Run: mvn test -Dtest=RewardedGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedGameExample {
    /**
     * Prints one line per call, pairing the call text with whatever it returned, null included.
     */
    private fun answer(call: String, value: Any?) = println("[example] $call -> $value")

    /**
     * Splits the wait into 50 ms steps, so 1000 gives 20 steps and 1520 gives 30; any remainder,
     * and any wait under 50, is dropped.
     */
    private fun play(millis: Long) {
        repeat((millis / 50).toInt()) {
            // Each step idles the main looper for 50 ms of simulated time, then sleeps 10 ms of
            // real time so that work on other threads can post back before the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun rewarded() {
        val app = RuntimeEnvironment.getApplication()
        val storage = DeviceStorage(app, Clock())
        val prefs = SessionRelayPreferences(app)
        // Registers one lifecycle holder whose session trackers and analytics share the same
        // storage and preferences instances, before the ads holder and plugins are created.
        AppLifecycle.getOrCreate(AppLifecycle(storage, NewSessionTrackerImpl(storage, HeartbeatSessionTrackerImpl(storage, prefs),
            AdjustStateTrackerImpl(app), prefs, AnalyticsHolder(Analytics(Analytics.AnalyticsDi(storage)))),
            ApplicationTrackerImpl(app, LifecycleManager.getOrCreate(app).activityTracker)))
        // The device is online: the rewarded controller refuses shows without a network.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network a capability set holding only INTERNET.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Ads.holder.getOrCreate(app)
        // setup takes the Unity player activity through create, start and resume before the
        // plugins initialize.
        Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        UnityPlugin.UnityInit("{}") { event, json -> println("[game handler] $event $json") }
        AdsPlugin.AdsInit("""{"logs":false}""")

        AdsPlugin.EnableRewarded()
        // One second of play lets the enabled rewarded ad load before the cached check.
        play(1000)
        answer("AdsPlugin.IsRewardedCached(coins)", AdsPlugin.IsRewardedCached("coins"))
        answer("AdsPlugin.ShowRewarded(coins)", AdsPlugin.ShowRewarded("coins"))
        play(1500)
        // The latest dialog stands for the shown placeholder ad, and dismissing it is the player
        // closing it after watching.
        ShadowDialog.getLatestDialog().dismiss()
        play(1000)
        AdsPlugin.DisableRewarded()
        play(200)
        // After disabling and 200 ms of play, the same cached check is asked again.
        answer("AdsPlugin.DisableRewarded; IsRewardedCached(coins)", AdsPlugin.IsRewardedCached("coins"))
    }
}
