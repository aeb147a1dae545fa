/*
 * Checks that the ads plug-in reports how many seconds ago the last ANR and the last crash
 * happened. On a plain application it builds analytics, the lifecycle holder, the config and the
 * Ads holder by hand. It then sends an activity to the background, moves the clock 6 s without
 * serving the main looper, and crashes a worker thread. It then polls both intervals and the
 * session and background seconds. Before either event, the ANR interval is -1.
 */
package com.lorrafen.ads.unity

import android.app.Activity
import android.app.Application
import android.os.Looper
import ads.analytics.AnalyticsHolder
import analytics2.Analytics
import app.lifecycle.ApplicationTrackerImpl
import app.lifecycle.adjust.AdjustStateTrackerImpl
import app.utils.Clock
import com.lorrafen.ads.Ads
import java.time.Duration
import lifecycle.AppLifecycle
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.NewSessionTrackerImpl
import lifecycle.session.SessionRelayPreferences
import lifecyclemanager.LifecycleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import storage.DeviceStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsPluginStatsTest {

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s of real time), without idling the looper, so
     * the detector and the crash handler must report on their own.
     */
    private fun await(condition: () -> Boolean) {
        repeat(500) { if (condition()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    @Test
    fun anrOnTheBlockedMainThreadAndACrashAreTheGamesIntervals() {
        val app = RuntimeEnvironment.getApplication()
        // The app start's part (AppInitializer): analytics, the lifecycle holder with its session, the config.
        val storage = DeviceStorage(app, Clock())
        val prefs = SessionRelayPreferences(app)
        val analytics = Analytics.factory.getOrCreate(Analytics.AnalyticsDi(storage)) as Analytics
        AppLifecycle.getOrCreate(AppLifecycle(storage, NewSessionTrackerImpl(storage, HeartbeatSessionTrackerImpl(storage, prefs),
            AdjustStateTrackerImpl(app), prefs, AnalyticsHolder(analytics)),
            ApplicationTrackerImpl(app, LifecycleManager.getOrCreate(app).activityTracker)))
        config.Config.getInstance(app)
        Ads.holder.getOrCreate(app)
        // -1 means no ANR has been recorded yet.
        assertEquals(-1L, AdsPlugin.GetLastAnrTimeInterval())
        // The app moves to the background, where the tracker starts the ANR detector; then the main thread is blocked for 6 s.
        Robolectric.buildActivity(Activity::class.java).setup().stop()
        // Runs the stop callbacks posted to the main looper, so the tracker sees the app in the
        // background before the clock moves.
        shadowOf(Looper.getMainLooper()).idle()
        // The looper is not idled across this jump, so its queue stays unserved for the whole 6 s
        // the clock advances.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
        // An uncaught exception reaches the tracker's handler.
        Thread(Runnable { throw IllegalStateException("crash") }).apply { start(); join() }

        await { AdsPlugin.GetLastAnrTimeInterval() > 0 && AdsPlugin.GetLastCrashTimeInterval() > 0 }
        // Both intervals are checked as small whole-second counts in a range rather than an exact
        // value. This leaves room for the real time spent polling.
        assertTrue(AdsPlugin.GetLastAnrTimeInterval() in 1..3 && AdsPlugin.GetLastCrashTimeInterval() in 1..3)
        assertTrue(Ads.getInstance().getSessionSeconds() >= 1 && Ads.getInstance().getBackgroundSeconds() >= 1)
    }
}
