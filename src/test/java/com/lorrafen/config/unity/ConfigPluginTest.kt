/*
 * Runs the config and A/B test plug-ins against a local config server. Setup serves a config
 * holding level_count 12 and installs a session tracker with one fixed, active session. It moves
 * uptime past the config's startup window and starts the app lifecycle. The first test starts both
 * plug-ins and waits for the config, its payload and the server date. It then applies an A/B group
 * and waits for the groups to come back. The second test runs one request in coroutine virtual
 * time, with the server failing once, and measures the retry delay.
 */
package com.lorrafen.config.unity

import android.app.Application
import android.os.Looper
import app.session.Session
import app.session.SessionInfo
import app.startup.ContextProvider
import appcontext.AppContext
import com.google.gson.JsonObject
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.modules.unity.UnityPlugin
import config.ConfigModulesApi
import config.ConfigRequester
import config.web.ConfigRequestManager
import config.web.request
import configserver.LocalConfigServer
import fairfax.startTheAppLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.runTest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import sessiontracker.SessionTracker
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigPluginTest {

    private lateinit var server: LocalConfigServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Every request gets this config back; the first test reads level_count from it.
        server = LocalConfigServer.start(JsonObject().apply { addProperty("level_count", 12) })
        val started = Session(1 to 1, 101)
        // Both flows emit the single started session and isActive is always true, so anything
        // reading sessions sees one stable, active session.
        SessionTracker.instance = object : SessionTracker {
            override fun observeSessions(): Flow<SessionInfo> = flowOf(started)
            override fun getSession() = object : SessionTracker.CurrentSession {
                override fun asFlow(): Flow<SessionInfo> = flowOf(started)
                override fun isActive() = true
            }
        }
        // The config refuses unforced requests within 10 s of uptime.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        startTheAppLifecycle() // the config request's device info reads the app start's sessions
    }

    @After
    fun tearDown() = server.stop()

    // One test for both plug-ins: they share the process-wide config, whose coroutines posted to
    // the main looper do not outlive a test.
    @Test
    fun configAndAbTestPluginsRunAgainstTheServer() {
        // Assigned before the plug-ins start, so the server's answers already carry the color
        // group.
        server.assign("color", "red")
        // AppContext takes its context from this provider.
        AppContext.provider = ContextProvider { app }
        val messages = CopyOnWriteArrayList<Pair<String, String>>()
        UnityPlugin.UnityInit("{}") { event, json -> messages += event to json }
        val config = config.Config.getInstance(app) as ConfigModulesApi
        ConfigPlugin.ConfigInit()
        AbTestPlugin.AbTestInit()

        config.setDebugMode(true)
        // All three messages must arrive, in any order, within the helper's 15 s.
        waitFor(messages) { setOf("EConfigUpdated", "EConfigReceived", "EDidUpdateServerDate").all { e -> messages.any { it.first == e } } }

        val received = JSONObject(messages.first { it.first == "EConfigReceived" }.second)
        assertEquals(12, JSONObject(received.getString("config")).getInt("level_count"))
        // GetActualDate returns JSON; once the server date has arrived it is marked reliable. Its
        // timestamp, in milliseconds, must lie within 60 s of the device clock.
        val date = JSONObject(ConfigPlugin.GetActualDate())
        assertTrue(date.getBoolean("isReliable"))
        assertTrue(Math.abs(date.getLong("timestamp") - System.currentTimeMillis()) < 60_000)

        AbTestPlugin.ApplyAbGroup("t", "b")

        // The applied group is readable at once, before the server answers.
        assertEquals("b", AbTestPlugin.GetAbTestGroup("t"))
        // The apply makes a new config request; the groups come back through the config.
        waitFor(messages) {
            messages.any { (event, json) ->
                event == "EABTestUpdated" && JSONObject(json).let { it.optString("t") == "b" && it.optString("color") == "red" }
            }
        }
        // The server-assigned group is readable once the update has arrived.
        assertEquals("red", AbTestPlugin.GetAbTestGroup("color"))
    }

    @Test
    fun serverErrorIsRetriedAfterTheFirstRetryDelay() = runTest {
        // Built directly, without the plug-ins, so only the request and its retry run under the
        // test scheduler.
        val manager = ConfigRequestManager(app, config.Config.getInstance(app) as ConfigRequester)
        // Only the next request fails; the retry succeeds.
        server.failNext(1)
        val start = testScheduler.currentTime

        // Runs in virtual time: the call suspends through the retry delay without real waiting.
        manager.request(null, null, false, null, true)

        // The failed request plus one retry.
        assertEquals(2, server.requestCount())
        // The virtual clock moves exactly 30,000 ms from start to end, so the first retry delay is
        // 30 s and nothing else waits.
        assertEquals(30_000L, testScheduler.currentTime - start)
    }

    /**
     * Waits up to 15 s of wall time, idling the main looper every 20 ms, since the config's
     * coroutines are posted there. what is used only in the timeout message.
     */
    private fun waitFor(what: Any? = null, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
