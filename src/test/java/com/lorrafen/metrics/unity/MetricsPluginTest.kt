/*
 * Runs the app start on a plain activity, then releases consent against a local consent server. It
 * waits until the config's trigger processor is enabled before the game registers and increments
 * an int metric. The config server starts once per class with a product trigger of 3 for level.
 * Its request count shows whether reaching that value asked for the config again.
 */
package com.lorrafen.metrics.unity

import android.os.Looper
import app.metrics.Component
import app.storage.preference.IntPreference
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import configserver.LocalConfigServer
import consent4.ConsentManager
import consentserver.LocalConsentServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The game's metric calls on the started app, once its consent start check has released the config's first request: kept, added to and reported; reaching a trigger's threshold requests the config. */
@RunWith(RobolectricTestRunner::class)
class MetricsPluginTest {

    @Test
    fun aRegisteredMetricIsIncrementedAndReported() {
        // Past the start's first seconds, as the config's session wait expects.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20))
        Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // blockingAwait holds the test thread until the consent service's start completes, before
        // any of the waits below.
        ConsentManager.getInstance().consentComponents.consentService.start().blockingAwait()
        val processor = Component.instance.processor as io.ConfigUpdateTriggerManagerImpl
        // Both the loaded trigger state and the processor's own flag must be on before the metric
        // is registered.
        waitFor { processor.triggerState.enabled && processor.triggersEnabled.get() }
        MetricsPlugin.RegisterMetrics("""[{"key":"level","ttl":"lifetime","type":"int","value":1}]""")
        // Its trigger takes the changes after the value it starts on, once its collection has started.
        val metric = processor.metricStorage.requireBuffer("level") as IntPreference
        waitFor { metric.stateFlow.subscriptionCount.value > 0 }
        // The baseline is taken after the collector subscribes, so a later rise can only come from
        // the increment.
        val requests = server.requestCount()
        MetricsPlugin.IncMetric("level", "2")
        // Registered at 1 and incremented by 2 gives 3, the value the server's triggers name for
        // level.
        assertEquals(3, processor.getMetrics()!!.get("level").asInt)
        // Reaching the threshold the config names for the metric (3) requests the config again.
        waitFor { server.requestCount() > requests }
    }

    /**
     * Polls for up to 30 s, idling the main looper between checks so the processor's posted work
     * runs.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    companion object {
        lateinit var server: LocalConfigServer

        @BeforeClass
        @JvmStatic
        fun startTheServers() {
            LocalConsentServer.start(0)
            // The triggers are enabled with one product trigger listing 3 for level; the config
            // body itself is empty.
            server = LocalConfigServer.start(JsonObject())
                .triggers(JsonParser.parseString("""{"enabled":1,"triggers":{"product":{"level":[3]}}}""").asJsonObject)
        }
    }
}
