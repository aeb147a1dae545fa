package com.lorrafen.lanvitec.unity

import android.app.Application
import android.os.Looper
import app.lifecycle.AppLifecycle
import app.session.ActiveStateFlow
import app.session.Session
import app.session.SessionInfo
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lorrafen.lanvitec.ui.LanviTecActivity
import com.lorrafen.modules.unity.UnityPlugin
import com.unity3d.player.UnityPlayerActivity
import config.ConfigModulesApi
import configserver.LocalConfigServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import lifecyclemanager.LifecycleManager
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
import analytics2.Analytics
import sessiontracker.SessionTracker as ConfigSessions

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanviTecPluginTest {

    private lateinit var server: LocalConfigServer

    @After
    fun tearDown() = server.stop()

    @Test
    fun servedCampaignsShowAndAnswerTheGame() {
        val app = RuntimeEnvironment.getApplication()
        server = LocalConfigServer.start(JsonObject())
        server.lanvitec(JsonObject().apply {
            add("interstitial", placement(campaign("inter1", server.url())))
            add("rewarded", placement(campaign("reward1", server.url())))
        })
        // The app start's part: the session, analytics, lifecycle holders and the cross-promo facade.
        val session = Session(1 to 1, 101)
        val sessions = object : app.session.SessionTracker {
            override fun sessionStateFlow() = MutableStateFlow<SessionInfo>(session)
            override fun activeFlow() = ActiveStateFlow(emptyFlow())
            override fun lifecycleFlow() = emptyFlow<Int>()
            override fun isForeground() = true
            override fun getSession() = session
        }
        ConfigSessions.instance = ConfigSessions.of(sessions)
        Analytics.factory.getOrCreate(Analytics.AnalyticsDi(sessions))
        AppLifecycle.getOrCreate(AppLifecycle(LifecycleManager.getOrCreate(app).activityTracker, sessions))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        val facade = LanviTecFacade.FACTORY.getOrCreate(app) as LanviTecFacade

        val messages = CopyOnWriteArrayList<String>()
        UnityPlugin.UnityInit("{}") { event, json -> messages += "$event $json" }
        val game = Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
        LanviTecPlugin.LanviTecInit()
        assertFalse(LanviTecPlugin.LanviTecShow())

        (config.Config.getInstance(app) as ConfigModulesApi).setDebugMode(true)
        waitFor { facade.primaryProvider != null && facade.secondaryProvider != null }

        assertTrue(LanviTecPlugin.LanviTecShow())
        val screen = openScreen(game)
        waitFor { messages.any { "shown" in it } }
        screen.destroy()
        waitFor { messages.any { "closed" in it } }
        assertEquals(listOf("shown", "closed"), messages.map { it.substringAfter("\"state\":\"").substringBefore('"') })

        waitFor { facade.secondaryProvider != null }
        messages.clear()
        assertTrue(LanviTecPlugin.LanviTecShowRewarded())
        val rewarded = openScreen(game)
        // The reward comes once the screen's countdown has run.
        waitFor { messages.size == 2 }
        rewarded.destroy()
        waitFor { messages.size == 3 }
        assertEquals(listOf("shown", "reward", "closed"), messages.map { it.substringAfter("\"state\":\"").substringBefore('"') })
    }

    private fun openScreen(game: UnityPlayerActivity) =
        Robolectric.buildActivity(LanviTecActivity::class.java, shadowOf(game).nextStartedActivity).setup().also {
            assertFalse(it.get().isFinishing)
        }

    private fun placement(vararg campaigns: JsonObject) = JsonObject().apply {
        addProperty("enabled", 1)
        add("campaigns", JsonArray().apply { campaigns.forEach(::add) })
    }

    private fun campaign(id: String, url: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("app", "com.example.$id")
        addProperty("click_url", "$url/campaign/$id/click")
        addProperty("impression_url", "$url/campaign/$id/impression")
        addProperty("campaign_url", "$url/campaign/$id/art.png")
        add("common", JsonArray().apply { add("$url/campaign/$id/art.png") })
        add("portrait", JsonArray().apply { add("$url/campaign/$id/portrait.png") })
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
