/*
 * Tests the cross-promo plugin end to end against a local config server and, separately, its click
 * request against a one-route HTTP server. The companion reproduces the app-start wiring (session
 * tracker, analytics, lifecycle, then the facade). It also serves campaign JSON and polls until
 * the facade holds both campaigns; it keeps no instance state. State changes reach the test
 * through the Unity callback, as the "state" values of ELanviTecCallbackChanged events collected
 * in order.
 */
package com.lorrafen.lanvitec.unity

import analytics2.Analytics
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.lifecycle.ApplicationTrackerImpl
import app.session.ActiveStateFlow
import app.session.Session
import app.session.SessionInfo
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorrafen.lanvitec.ui.LanviTecActivity
import com.lorrafen.modules.unity.UnityPlugin
import com.unity3d.player.UnityPlayerActivity
import config.ConfigModulesApi
import com.sun.net.httpserver.HttpServer
import configserver.LocalConfigServer
import connection.ConnectionManager
import kotlinx.coroutines.runBlocking
import lanvitec.web.HeaderRequest
import lanvitec.web.LanviTecRequestManager
import request.WebResult
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.ActivityTracker
import lifecycle.AppLifecycle
import lifecycle.session.SessionHolder
import lifecycle.session.SessionState
import org.junit.After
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
import org.robolectric.shadows.ShadowSystemClock
import privatra.LanviTecFacade
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import sessiontracker.SessionTracker as ConfigSessions

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanviTecPluginTest {

    /**
     * tearDown stops this lateinit server, so every test must start one, even the one that only
     * needs its own HTTP server.
     */
    private lateinit var server: LocalConfigServer

    @After
    fun tearDown() = server.stop()

    @Test
    fun servedCampaignsShowAndAnswerTheGame() {
        server = LocalConfigServer.start(JsonObject())
        // A CopyOnWriteArrayList, so the callback can add entries while the test thread reads the
        // list.
        val messages = CopyOnWriteArrayList<String>()
        UnityPlugin.UnityInit("{}") { event, json ->
            if (event == "ELanviTecCallbackChanged") messages += json.substringAfter("\"state\":\"").substringBefore('"')
        }
        val game = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        startCrossPromo()
        LanviTecPlugin.LanviTecInit()
        // Before any campaign is served, showing answers false.
        assertFalse(LanviTecPlugin.LanviTecShow())

        serveCampaigns(server, "inter1", "reward1")
        assertTrue(LanviTecPlugin.LanviTecShow())
        val screen = openScreen(game)
        waitFor { messages.isNotEmpty() }
        screen.destroy()
        waitFor { messages.size == 2 }
        assertEquals(listOf("shown", "closed"), messages)

        messages.clear()
        assertTrue(LanviTecPlugin.LanviTecShowRewarded())
        val rewarded = openScreen(game)
        // The reward comes once the screen's countdown has run.
        waitFor { messages.size == 2 }
        rewarded.destroy()
        waitFor { messages.size == 3 }
        assertEquals(listOf("shown", "reward", "closed"), messages)

        // Opening the screen straight from an Intent for inter1, outside the plugin's show call,
        // makes it finish at once.
        val other = Intent(game, LanviTecActivity::class.java).putExtra("campaign_id", "inter1")
        assertTrue(Robolectric.buildActivity(LanviTecActivity::class.java, other).setup().get().isFinishing)
    }

    @Test
    fun aTrackedClickReadsTheRedirectItAnswers() {
        server = LocalConfigServer.start(JsonObject())
        // Port 0 lets the system pick a free loopback port, read back through
        // tracker.address.port.
        val tracker = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // sendResponseHeaders with -1 sends no body, so the 302 and its Location header are
            // the whole answer.
            createContext("/click") { it.responseHeaders.set("Location", "http://127.0.0.1:1/store"); it.sendResponseHeaders(302, -1); it.close() }
            start()
        }
        val manager = LanviTecRequestManager(ConnectionManager.getInstance(RuntimeEnvironment.getApplication()))
        val result = runBlocking { manager.execute(HeaderRequest("http://127.0.0.1:${tracker.address.port}/click")) }
        tracker.stop(0)
        // The result is the Location value, so the manager reads the redirect rather than
        // following it.
        assertEquals("http://127.0.0.1:1/store", (result as WebResult.Success).value)
    }

    private fun openScreen(game: UnityPlayerActivity) =
        Robolectric.buildActivity(LanviTecActivity::class.java, shadowOf(game).nextStartedActivity).setup().also {
            assertFalse(it.get().isFinishing)
        }

    companion object {
        /** The app start's part (AppInitializer): the session, analytics and lifecycle holders, then the cross-promo facade. */
        @JvmStatic
        fun startCrossPromo() {
            val app = RuntimeEnvironment.getApplication()
            val session = Session(1 to 1, 101)
            val sessions = object : app.session.SessionTracker {
                override fun sessionStateFlow() = MutableStateFlow<SessionInfo>(session)
                override fun activeFlow() = ActiveStateFlow(emptyFlow())
                override fun lifecycleFlow() = emptyFlow<Int>()
                override fun isForeground() = true
                override fun getSession() = session
            }
            // The same tracker feeds the config's session tracker, analytics and AppLifecycle in
            // this order, and the facade is created last.
            ConfigSessions.instance = ConfigSessions.of(sessions)
            Analytics.factory.getOrCreate(Analytics.AnalyticsDi(sessions))
            val sessionNs = object : SessionHolder {
                override val session: lifecycle.session.Session = object : lifecycle.session.Session {
                    override val id = 1
                    override val state = SessionState.STARTED
                    override val isEnabled = true
                }
                // this.session is read while the object is built; it is declared above
                // sessionFlow, so it is already set, and swapping the two would start the flow
                // with null.
                override val sessionFlow = MutableStateFlow(this.session)
            }
            AppLifecycle.getOrCreate(AppLifecycle(sessions, sessionNs, ApplicationTrackerImpl(app, ActivityTracker.getInstance(app))))
            // The config refuses unforced requests within 10 s of uptime.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
            LanviTecFacade.FACTORY.getOrCreate(app)
        }

        /** Serves one interstitial and one rewarded campaign and waits until both are cached and ready. */
        @JvmStatic
        fun serveCampaigns(server: LocalConfigServer, interstitial: String, rewarded: String) {
            val facade = LanviTecFacade.FACTORY.requireValue() as LanviTecFacade
            server.lanvitec(JsonObject().apply {
                add("interstitial", placement(campaign(interstitial, server.url())))
                add("rewarded", placement(campaign(rewarded, server.url())))
            })
            val config = config.Config.getInstance(RuntimeEnvironment.getApplication())
            (config as ConfigModulesApi).setDebugMode(true)
            var polls = 0
            waitFor {
                // A config started earlier in this process asks again (once a second) rather than at its start.
                if (++polls % 50 == 0) CoroutineScope(Dispatchers.IO).launch { runCatching { config.fetchConfig(true, false, null) } }
                // The wait ends when the primary provider holds the interstitial id and the
                // secondary holds the rewarded one, for example inter1 and reward1 in the first
                // test.
                facade.primaryProvider?.creativeId == interstitial && facade.secondaryProvider?.creativeId == rewarded
            }
        }

        fun placement(vararg campaigns: JsonObject) = JsonObject().apply {
            // enabled is sent as the number 1, and the campaigns are appended to the array in
            // argument order.
            addProperty("enabled", 1)
            add("campaigns", JsonArray().apply { campaigns.forEach { add(it) } })
        }

        /** A campaign whose files are under [url]'s /campaign/<id>/. */
        fun campaign(id: String, url: String) = JsonObject().apply {
            addProperty("id", id)
            addProperty("app", "com.example.$id")
            // For id inter1 the click URL ends in /campaign/inter1/click and the app is
            // com.example.inter1; every file URL is built the same way from url and id.
            addProperty("click_url", "$url/campaign/$id/click")
            addProperty("impression_url", "$url/campaign/$id/impression")
            addProperty("campaign_url", "$url/campaign/$id/art.png")
            add("common", JsonArray().apply { add("$url/campaign/$id/art.png") })
            add("portrait", JsonArray().apply { add("$url/campaign/$id/portrait.png") })
        }

        @JvmStatic
        fun waitFor(condition: () -> Boolean) {
            // The deadline is 30 s of wall-clock time and check throws IllegalStateException once
            // it passes; each round idles the main looper and sleeps 20 ms.
            val end = System.currentTimeMillis() + 30_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
    }
}
