package io

import analytics2.MlEventsSource
import android.app.Application
import android.os.Looper
import app.lifecycle.adjust.AdjustStateTrackerImpl
import app.metrics.MetricsRepository
import app.session.Session
import app.session.SessionInfo
import app.startup.ContextProvider
import app.storage.preference.IntPreference
import app.utils.Clock
import appcontext.AppContext
import ads.analytics.AnalyticsHolder
import analytics2.Analytics
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import config.ConfigModulesApi
import configserver.LocalConfigServer
import fairfax.startTheAppLifecycle
import day.DayTrackerImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import lifecycle.session.HeartbeatSessionTrackerImpl
import lifecycle.session.NewSessionTrackerImpl
import lifecycle.session.SessionRelayPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import sessiontracker.SessionTracker
import storage.DeviceStorage
import time.TimeTrackerImpl
import java.time.Duration

/** The game's product metrics calls, once the config enables the triggers: kept, stored and reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductMetricsProcessorTest {

    @Test
    fun registeredMetricIncrementsAreStoredAndReported() {
        val app = RuntimeEnvironment.getApplication()
        val server = LocalConfigServer.start(JsonObject())
            .triggers(JsonParser.parseString("""{"enabled":1,"triggers":{"product":{"level":[3]}}}""").asJsonObject)
        val started = Session(1 to 1, 101)
        SessionTracker.instance = object : SessionTracker {
            override fun observeSessions(): Flow<SessionInfo> = flowOf(started)
            override fun getSession() = object : SessionTracker.CurrentSession {
                override fun asFlow(): Flow<SessionInfo> = flowOf(started)
                override fun isActive() = true
            }
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        AppContext.provider = ContextProvider { app }
        startTheAppLifecycle() // the config request's device info reads the app start's sessions
        val config = config.Config.getInstance(app) as ConfigModulesApi
        val storage = DeviceStorage(app, Clock())
        val prefs = SessionRelayPreferences(app)
        val newSession = NewSessionTrackerImpl(storage, HeartbeatSessionTrackerImpl(storage, prefs),
            AdjustStateTrackerImpl(app), prefs, AnalyticsHolder(Analytics(Analytics.AnalyticsDi(storage))))
        fun repository() = MetricsRepository(app, storage, newSession)
        val processor = ConfigUpdateTriggerManagerImpl(app, config, storage, newSession,
            DayTrackerImpl(app, storage.sessionStateFlow().value), TimeTrackerImpl(app, newSession), repository(),
            object : MlEventsSource { override suspend fun getMlEvents() = emptyList<Pair<String, Int>>() })
        config.setDebugMode(true)
        // The increments read the applied triggers config; the persisted flag is set once its collector has finished
        // starting the triggers (which resets lifetimes), so both are awaited.
        waitFor { processor.triggerState.enabled && processor.triggersEnabled.get() }

        processor.registerProductMetrics("""[{"key":"level","ttl":"lifetime","type":"int","value":1}]""")
        // Its trigger takes the changes after the value it starts on, once its collection has started.
        val metric = processor.metricStorage.requireBuffer("level") as IntPreference
        waitFor { metric.stateFlow.subscriptionCount.value > 0 }
        var requests = server.requestCount()
        processor.incProductMetric("level", "2")
        // Reaching the threshold the config names for the metric requests the config again.
        waitFor { server.requestCount() > requests }
        processor.incProductMetric("level", "x")

        assertEquals(3, processor.getMetrics()!!.get("level").asInt)
        assertEquals(3, (repository().requireBuffer("level") as IntPreference).read().realValue)
        // The game's update request goes out though the session's config is already there.
        requests = server.requestCount()
        processor.updateConfig()
        waitFor { server.requestCount() > requests }
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
