/*
 * Builds AdShowDelayFeatureImpl with a 2 s interstitial first-init delay and an AppTracker on the
 * test application. It expects InitDelayController to stay InProgress after the feature's initJob
 * has finished. It then advances the main looper 100 ms and sleeps 20 ms per round, for at most 8
 * s of real time, until the status leaves InProgress.
 */
package initdelay

import ads.delay.AdShowDelayFeatureImpl
import ads.delay.ShowDelayConfig
import android.app.Application
import android.os.Looper
import app.tracker.AppTracker
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InitDelayControllerTest {

    @Test
    fun theInterstitialIsHeldUntilItsFirstInitDelayHasPassedSinceTheAppsFirstStart() {
        val start = System.currentTimeMillis()
        val feature = AdShowDelayFeatureImpl(
            ShowDelayConfig.ConfigUpdate(interstitialFirstInitDelaySec = 2), AppTracker(RuntimeEnvironment.getApplication())
        ) { error("no session") }
        val initDelay = InitDelayController(feature)
        runBlocking { feature.initJob.join() }
        assertEquals(InitDelayStatus.InProgress, initDelay.state.value.status)

        while (initDelay.state.value.status == InitDelayStatus.InProgress && System.currentTimeMillis() - start < 8_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(InitDelayStatus.Completed, initDelay.state.value.status)
        // Allows 0.5 s of slack under the configured 2 s, timed from before the feature was built.
        assertTrue(System.currentTimeMillis() - start >= 1_500)
    }
}
