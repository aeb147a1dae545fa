/*
 * Runs as a printed walkthrough rather than an assertion test. A local config server serves
 * level_count 12 and assigns color to red, and the game's config and A/B calls print what they
 * answer. The session tracker and context provider are set by hand before the config is made.
 * Debug mode is switched on only after the game has asked for the date once, so that first answer
 * comes before any server date. run idles the main looper in real time so posted answers reach the
 * handler.
 */
package com.lorrafen.template

import android.app.Application
import android.os.Looper
import app.session.Session
import app.session.SessionInfo
import app.startup.ContextProvider
import appcontext.AppContext
import com.google.gson.JsonObject
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.config.unity.ConfigPlugin
import com.lorrafen.modules.unity.UnityPlugin
import config.ConfigModulesApi
import configserver.LocalConfigServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import sessiontracker.SessionTracker
import java.time.Duration

/**
 * Plays the game's part for the remote config and A/B tests against the local config server: the
 * game's ConfigInit/AbTestInit streams, GetActualDate, ApplyAbGroup and GetAbTestGroup. A started
 * session, the config made and its requests released stand for what the app start provides.
 * Run: mvn test -Dtest=ConfigGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigGameExample {

    @Test
    fun play() {
        val app = RuntimeEnvironment.getApplication()
        // assign places the A/B test color in group red, which GetAbTestGroup(color) prints later.
        val server = LocalConfigServer.start(JsonObject().apply { addProperty("level_count", 12) })
            .assign("color", "red")
        try {
            val session = Session(1 to 1, 101)
            // Every flow emits the same single session, and the current session always reports
            // active.
            SessionTracker.instance = object : SessionTracker {
                override fun observeSessions(): Flow<SessionInfo> = flowOf(session)
                override fun getSession() = object : SessionTracker.CurrentSession {
                    override fun asFlow(): Flow<SessionInfo> = flowOf(session)
                    override fun isActive() = true
                }
            }
            AppContext.provider = ContextProvider { app }
            // Twenty seconds of uptime puts the config past the first 10 s, in which it refuses
            // unforced requests, before it is created.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
            val config = config.Config.getInstance(app) as ConfigModulesApi

            UnityPlugin.UnityInit("{\"logs\":false}") { event, json -> println("[game handler] $event $json") }
            ConfigPlugin.ConfigInit()
            AbTestPlugin.AbTestInit()
            println("[example] ConfigPlugin.GetActualDate (before a server date) -> ${ConfigPlugin.GetActualDate()}")
            // Debug mode is set only after the first GetActualDate; the 3 s run that follows gives
            // the server's answer time to arrive.
            config.setDebugMode(true)
            run(3_000)
            println("[example] ConfigPlugin.GetActualDate -> ${ConfigPlugin.GetActualDate()}")
            println("[example] AbTestPlugin.GetAbTestGroup(color) -> ${AbTestPlugin.GetAbTestGroup("color")}")
            AbTestPlugin.ApplyAbGroup("t", "b")
            println("[example] AbTestPlugin.ApplyAbGroup(t, b); GetAbTestGroup(t) -> ${AbTestPlugin.GetAbTestGroup("t")}")
            // A further 2 s lets whatever ApplyAbGroup posted reach the game's handler before the
            // server stops.
            run(2_000)
        } finally {
            server.stop()
        }
    }

    /** Lets the game's thread run for [millis]. */
    private fun run(millis: Long) {
        // Counts real time, not Robolectric time: with 20 ms sleeps, 3_000 gives about 150 idle
        // passes.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
