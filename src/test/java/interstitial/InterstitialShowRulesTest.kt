/*
 * Drives InterstitialControllerImpl through showInterstitial and records each analytics event as
 * name:reason, so a test can assert the exact order of refusals and attempts. dependencies() wires
 * a level-attempt limiter around an AtomicInteger that the test changes, an action counter at
 * zero, and an init-delay controller already at Completed. It also passes one config supplier both
 * first and as configSource, so a later config change reaches the controller when it reads the
 * source again.
 */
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
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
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
class InterstitialShowRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val analytics = object : EventConsumer {
        override fun onEvent(event: AnalyticsEvent) {
            // The issue value is used only when reason is missing. With neither, Kotlin's string
            // concatenation writes null, as in ad_interstitial_needed:null.
            events += event.name + ":" + (event.data.getString("reason") ?: event.data.getString("issue"))
        }
    }

    /** The controller's dependencies, offline shows on; no first-show delay (it completes once its tracker is read). */
    private fun dependencies(
        levelConfig: InterstitialDependencies.LevelConfig,
        levelAttempt: AtomicInteger,
        source: () -> InterstitialPlacementConfig = { InterstitialPlacementConfig.DEFAULT.copy(offlineShow = true) }
    ): InterstitialDependencies {
        val initDelay = InitDelayController(AdShowDelayFeatureImpl(ShowDelayConfig.ConfigUpdate(), AppTracker(app)) { error("no session") })
        // runBlocking waits with no timeout until the status is Completed, so the controller is
        // built only after that. A delay that never completes would hang the test.
        runBlocking { initDelay.state.first { it.status == InitDelayStatus.Completed } }
        return InterstitialDependencies(
            source(), "interstitial", InterstitialCallbackController(),
            ActivityTracker.getInstance(app), ConnectionManager.getInstance(app),
            InterstitialDependencies.AnalyticsData(analytics, CompositeEventListener(emptySet())),
            InterstitialDependencies.AttemptLimiter(
                levelConfig,
                InterstitialDependencies.LevelProvider(
                    InterstitialDependencies.GameData(InterstitialDependencies.GameSettings(levelAttempt))
                )
            ),
            InterstitialDependencies.ActionCounter(InterstitialDependencies.ActionTracker(InterstitialDependencies.Counter(AtomicInteger())), 0),
            InterstitialDependencies.LanviTec(InterstitialDependencies.Di(Clock()) { null }) { false },
            initDelay,
            configSource = source
        )
    }

    @Test
    fun beforeTheFirstShowOnlyTheFirstPlacementsPassAtTheConfiguredLevelAttempt() {
        val levelAttempt = AtomicInteger(1)
        // Worked case for LevelConfig(3, setOf("level_end")): level_end at attempt 1 and menu at
        // attempt 3 are both expected to be refused with level_attempt, while level_end at attempt
        // 3 gets through to the show.
        val controller = InterstitialControllerImpl(dependencies(InterstitialDependencies.LevelConfig(3, setOf("level_end")), levelAttempt))
        controller.enable()

        assertFalse(controller.showInterstitial("level_end"))
        levelAttempt.set(3)
        // At attempt 3, menu is still refused because only level_end is in the configured set.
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

    @Test
    fun updateInterDelayTakesTheDelayOfTheConfigFromItsSourceIntoTheNextShow() {
        var config = InterstitialPlacementConfig.DEFAULT.copy(offlineShow = true)
        // With LevelConfig(0, emptySet()), no level_attempt refusal is expected, so inter_time is
        // the only refusal left to test.
        val dependencies = dependencies(InterstitialDependencies.LevelConfig(0, emptySet()), AtomicInteger(), { config })
        val controller = InterstitialControllerImpl(dependencies)
        controller.enable()
        // An interstitial was shown just now: the config's 30 s refuse the next.
        dependencies.statsHolder.lastShowTime.set(System.currentTimeMillis())
        assertFalse(controller.showInterstitial("level_end"))

        // The supplier passed above closes over this var, so the reassignment changes what the
        // next source() call returns.
        config = config.copy(delay = 0)
        controller.updateInterDelay()
        // Idles the main looper 10 ms at a time while sessionState.delay() is not yet 0, giving up
        // after 200 rounds. Rounds after it reads 0 do nothing.
        repeat(200) { if (dependencies.sessionState.delay() != 0L) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        // The delay no longer refuses it: the show goes on (no activity here).
        assertFalse(controller.showInterstitial("level_end"))
        // Only one inter_time refusal is expected: after updateInterDelay, the second call passed
        // the time gate and failed only at background.
        assertEquals(
            listOf("ad_interstitial_limited:inter_time", "ad_interstitial_needed:null", "ad_interstitial_needed_failed:background"),
            events
        )
    }
}
