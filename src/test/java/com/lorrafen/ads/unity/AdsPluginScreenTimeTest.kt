/*
 * Starts the real app through TemplateActivity, names two screens in turn with 2.5 s of shadow
 * clock between them, and checks the timing event reported for the first screen. A blocking queue
 * collects only ad_screen_time events.
 */
package com.lorrafen.ads.unity

import analytics2.Analytics
import analytics2.EventConsumer
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.template.TemplateActivity
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/** On the started app, a screen the game names is timed: leaving it reports `ad_screen_time` to the analytics. */
@RunWith(RobolectricTestRunner::class)
class AdsPluginScreenTimeTest {

    @Test
    fun leavingAGameScreenReportsItsTime() {
        val events = LinkedBlockingQueue<AnalyticsEvent>()
        // requireValue needs the analytics to exist already. With no @Config application override,
        // the manifest's application has built it by this point. Registering before the activity
        // starts catches every event.
        Analytics.factory.requireValue().registerConsumer(object : EventConsumer {
            override fun onEvent(event: AnalyticsEvent) { if (event.name == "ad_screen_time") events.add(event) }
        })
        Robolectric.buildActivity(TemplateActivity::class.java).setup()

        AdsPlugin.SetAppScreen("menu")
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500))
        AdsPlugin.SetAppScreen("level")
        // Waits up to 5 s for the event; the !! fails the test if none arrived.
        val event = events.poll(5, TimeUnit.SECONDS)!!
        // The 2500 ms advance reaches time_1s as "2", a count of whole seconds.
        assertEquals(listOf("menu", "2"), listOf(event.data.getString("screen"), event.data.getString("time_1s")))
    }
}
