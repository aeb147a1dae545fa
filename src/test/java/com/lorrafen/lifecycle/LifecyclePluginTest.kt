/*
 * Checks that sending the game activity to the background and back reaches the game as messages.
 * There should be two application state messages and two session state messages for the same
 * current session. The lifecycle holders are built from one DeviceStorage and
 * SessionRelayPreferences before the plug-in starts. The main looper is idled after each lifecycle
 * step so posted events are delivered. Messages from the plug-in's start are cleared before the
 * steps.
 */
package com.lorrafen.lifecycle

import ads.analytics.AnalyticsHolder
import analytics2.Analytics
import android.app.Application
import android.os.Looper
import app.lifecycle.ApplicationTrackerImpl
import app.lifecycle.adjust.AdjustStateTrackerImpl
import app.utils.Clock
import com.lorrafen.lifecycle.unity.LifecyclePlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.template.TemplateActivity
import lifecycle.ActivityTrackerImpl
import lifecycle.AppLifecycle
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.NewSessionTrackerImpl
import lifecycle.session.SessionRelayPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.DeviceStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LifecyclePluginTest {

    @Test
    fun backgroundAndBackReachTheGame() {
        // The session part of the app start (AppInitializer), on this test's plain application:
        // process-wide holders made by an earlier test would watch that test's application.
        val app = RuntimeEnvironment.getApplication()
        // This one storage and the preferences below are shared by the heartbeat, new-session and
        // lifecycle parts, so they all see the same session data.
        val storage = DeviceStorage(app, Clock())
        val prefs = SessionRelayPreferences(app)
        val newSession = NewSessionTrackerImpl(storage, HeartbeatSessionTrackerImpl(storage, prefs),
            AdjustStateTrackerImpl(app), prefs, AnalyticsHolder(Analytics(Analytics.AnalyticsDi(storage))))
        AppLifecycle.getOrCreate(AppLifecycle(storage, newSession,
            ApplicationTrackerImpl(app, ActivityTrackerImpl().also(app::registerActivityLifecycleCallbacks))))
        shadowOf(Looper.getMainLooper()).idle()

        val received = mutableListOf<String>()
        UnityPlugin.UnityInit("{}") { event, json -> received += "$event $json" }
        val host = Robolectric.buildActivity(TemplateActivity::class.java).setup()
        LifecyclePlugin.LifecycleInit()
        shadowOf(Looper.getMainLooper()).idle()
        // Drops what LifecycleInit and the host's first start sent, so only the trip to the
        // background and back is compared.
        received.clear()

        host.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        host.start().resume()
        shadowOf(Looper.getMainLooper()).idle()

        // Read after the return; both session messages must carry this id, so the session that
        // reached may_stop is the one reported as merged.
        val id = LifecyclePlugin.GetCurrentSessionId()
        // Filters on the event name plus a space, the separator the handler puts between event and
        // JSON.
        fun of(event: String) = received.filter { it.startsWith("$event ") }
        assertEquals(listOf("ELApplicationStateChanged {\"state\":\"background\"}",
            "ELApplicationStateChanged {\"state\":\"foreground\"}"), of("ELApplicationStateChanged"))
        assertEquals(listOf("ELSessionStateChanged {\"id\":$id,\"state\":\"may_stop\"}",
            "ELSessionStateChanged {\"id\":$id,\"state\":\"merged\"}"), of("ELSessionStateChanged"))
    }
}
