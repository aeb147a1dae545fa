package interstitial

import ads.delay.AdShowDelayFeatureImpl
import ads.delay.ShowDelayConfig
import analytics2.EventConsumer
import app.tracker.AppTracker
import initdelay.InitDelayController
import initdelay.InitDelayStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import android.app.Application
import app.analytics.listener.CompositeEventListener
import app.interstitial.InterstitialPlacementConfig
import app.utils.Clock
import com.lorrafen.analytics.event.AnalyticsEvent
import connectivity.ConnectionManager
import di.InterstitialDependencies
import lifecycle.ActivityTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterstitialLevelAttemptTest {

    @Test
    fun beforeTheFirstShowOnlyTheFirstPlacementsPassAtTheConfiguredLevelAttempt() {
        val app = RuntimeEnvironment.getApplication()
        val events = mutableListOf<String>()
        val analytics = object : EventConsumer {
            override fun onEvent2(event: AnalyticsEvent) {
                events += event.name + ":" + (event.data.getString("reason") ?: event.data.getString("issue"))
            }
        }
        val levelAttempt = AtomicInteger(1)
        // No first-show delay configured: the delay completes once its tracker is read.
        val initDelay = InitDelayController(AdShowDelayFeatureImpl(ShowDelayConfig.ConfigUpdate(), AppTracker(app)) { error("no session") })
        runBlocking { initDelay.state.first { it.status == InitDelayStatus.Completed } }
        val controller = InterstitialControllerImpl(
            InterstitialDependencies(
                InterstitialPlacementConfig.DEFAULT.copy(offlineShow = true), "interstitial", InterstitialCallbackController(),
                ActivityTracker.getInstance(app), ConnectionManager.getInstance(app),
                InterstitialDependencies.AnalyticsData(analytics, CompositeEventListener(emptySet())),
                InterstitialDependencies.AttemptLimiter(
                    InterstitialDependencies.LevelConfig(3, setOf("level_end")),
                    InterstitialDependencies.LevelProvider(
                        InterstitialDependencies.GameData(InterstitialDependencies.GameSettings(levelAttempt))
                    )
                ),
                InterstitialDependencies.ActionCounter(InterstitialDependencies.ActionTracker(InterstitialDependencies.Counter(AtomicInteger())), 0),
                InterstitialDependencies.LanviTec(InterstitialDependencies.Di(Clock()) { null }) { false },
                initDelay
            )
        )
        controller.enable()

        assertFalse(controller.showInterstitial("level_end"))
        levelAttempt.set(3)
        assertFalse(controller.showInterstitial("menu"))
        // At the attempt, a first placement passes the gate and goes on to the show (no activity here).
        assertFalse(controller.showInterstitial("level_end"))
        assertEquals(
            listOf(
                "ad_interstitial_limited:level_attempt", "ad_interstitial_limited:level_attempt",
                "ad_interstitial_needed:null", "ad_interstitial_needed_failed:background"
            ),
            events
        )
    }
}
