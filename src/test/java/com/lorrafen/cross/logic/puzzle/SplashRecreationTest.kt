/*
 * Launches SplashActivity after creating the app singletons and recreates it once its consent page
 * shows. It then pushes a BLOCKED_BY_AGATE state into the consent service and checks that the
 * block screen is stacked exactly once. The local waitFor polls the main looper until a probe
 * gives a non-null result.
 */
package com.lorrafen.cross.logic.puzzle

import android.app.Application
import android.os.Looper
import android.view.View
import app.update.AppUpdate
import app.view.BlockAppFragment
import com.lorrafen.lanvitec.unity.LanviTecPluginTest
import consent4.ConsentManager
import consent4.ConsentRequestState
import consentserver.LocalConsentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The launcher recreated while its consent page shows (a rotation): the kept view model still handles each step once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashRecreationTest {

    private val server = LocalConsentServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun aRecreatedLauncherHandlesEachConsentStepOnce() {
        val app = RuntimeEnvironment.getApplication()
        LanviTecPluginTest.startCrossPromo()
        config.Config.getInstance(app)
        AppUpdate.getOrCreate(app)
        ConsentManager.getInstance(app)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { splash.get().findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }
        // recreate builds a new activity instance; the wait after it requires the consent page to
        // show again on that instance.
        splash.recreate()
        waitFor { splash.get().findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }
        // Agate now blocks the app: the block screen opens once, over the consent page.
        ConsentManager.getInstance(app).consentComponents.consentService.stateFlow.onNext(ConsentRequestState.BLOCKED_BY_AGATE)
        waitFor { splash.get().supportFragmentManager.fragments.firstOrNull { it is BlockAppFragment } }
        // After the fragment appears, ten more idle rounds of about 50 ms each give a duplicate
        // handling time to add a second entry before the count is read.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(1, splash.get().supportFragmentManager.backStackEntryCount)
    }


    private fun <T> waitFor(probe: () -> T?): T {
        // Up to 200 rounds of 50 ms each, hence the roughly 10 s in the timeout message.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the launch flow did not get there in 10 s")
    }
}
