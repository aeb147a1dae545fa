/*
 * Runs the launcher flow on a plain application with a local consent server and the app-start
 * services set up by hand. The first SplashActivity shows the consent screen. Accepting it starts
 * TemplateActivity and stores the ACCEPTED state. A second SplashActivity starts TemplateActivity
 * directly and never builds the consent button.
 */
package com.lorrafen.cross.logic.puzzle

import android.app.Application
import android.os.Looper
import android.view.View
import app.consent.storage.ConsentRepository
import app.update.AppUpdate
import com.google.gson.Gson
import com.lorrafen.lanvitec.unity.LanviTecPluginTest
import com.lorrafen.template.TemplateActivity
import consent4.ConsentManager
import consentserver.LocalConsentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ri.DalteTraState

/** The launcher: the consent screen on a first start, accepted by its button, then the Unity host; a second start goes straight on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashActivityTest {

    /**
     * Started when the test instance is built and stopped after the test.
     */
    private val server = LocalConsentServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun acceptingTheConsentScreenOpensTheUnityHostAndTheNextStartGoesStraightOn() {
        val app = RuntimeEnvironment.getApplication()
        // The app start's part (AppInitializer) on this test's plain application.
        LanviTecPluginTest.startCrossPromo()
        config.Config.getInstance(app)
        AppUpdate.getOrCreate(app)
        ConsentManager.getInstance(app)

        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { first.get().findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }.performClick()
        // nextStartedActivity stays null until the launcher has started its next screen, so it is
        // polled.
        assertEquals(TemplateActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        // A fresh repository reads the stored state, which shows the acceptance was persisted.
        assertEquals(DalteTraState.ACCEPTED, ConsentRepository(app, Gson()).easyConsent.state.get())
        // The first launcher is torn down so its starts do not mix with the second's.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(TemplateActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        // findViewById returns null: the second start never shows the consent button.
        assertNull(second.get().findViewById<View>(R.id.positiveAction))
    }

    /**
     * Idles the main looper and returns the first non-null probe, trying up to 200 times 50 ms
     * apart, about 10 s.
     */
    private fun <T> waitFor(probe: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("the launch flow did not get there in 10 s")
    }
}
