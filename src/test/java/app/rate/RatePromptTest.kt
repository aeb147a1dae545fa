/*
 * Serves a rate config with version 3 and start 2, then starts the game and runs the consent start
 * check. It waits until RateManager holds version 3. It then forces a second session by zeroing
 * the session timeout and restarting the game, which starts RateActivity. It answers the dialog's
 * positive button and checks the stored counters, the rated flag, the stored config version, and
 * the view intent.
 */
package app.rate

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrafen.rate.ui.RateActivity
import com.lorrafen.template.TemplateActivity
import configserver.LocalConfigServer
import consent4.ConsentManager
import consentserver.LocalConsentServer
import lifecycle.AppLifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import storage.DeviceStorage
import java.time.Duration

/** On the started app, the served rate config (start 2) opens the prompt by itself on the second session, not the first; the answer is stored. */
@RunWith(RobolectricTestRunner::class)
class RatePromptTest {

    @Test
    fun theServedConfigOpensThePromptOnItsSessionOnly() {
        val app = RuntimeEnvironment.getApplication()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20)) // past the config's start wait
        val game = Robolectric.buildActivity(TemplateActivity::class.java).setup()
        // The consent start check, as the launcher runs it; it releases the config's first request.
        ConsentManager.Instance.get().consentComponents.consentService.start().blockingAwait()
        val manager = RateManager.requireValue()
        // waitFor treats false as not yet, so this boolean probe keeps polling until the manager's
        // config is version 3.
        waitFor { manager.config.version == 3 }

        // The player leaves; a later return is the second session.
        (AppLifecycle.getInstance().getSessionInfo() as DeviceStorage).timeoutMillis = 0
        game.pause().stop()
        // The 2 ms sleep makes the time away exceed the zero timeout, so the restart is taken as
        // the second session.
        Thread.sleep(2)
        game.restart().resume()
        val started = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(RateActivity::class.java.name, started.component!!.className)
        val rate = Robolectric.buildActivity(RateActivity::class.java, started).setup().get()
        // RateActivity shows the served message in an AlertDialog. The positive button is the one
        // the test taps.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Like it?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = app.getSharedPreferences("com.lorrafen.ads.SETTINGS", Context.MODE_PRIVATE)
        // Shown once, on session 2.
        assertEquals(listOf(2, 2, 1), listOf("rate_count", "last_dialog_impression", "rate_view_count").map { prefs.getInt(it, -1) })
        assertTrue(prefs.getBoolean("is_rated", false))
        // The served version is stored as the string "3".
        assertEquals("3", prefs.getString("rate_popup_shown_rate", null))
        // The positive answer starts an ACTION_VIEW intent and finishes RateActivity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(rate).nextStartedActivity.action)
        assertTrue(rate.isFinishing)
    }

    private fun <T> waitFor(probe: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // Boolean probes wait until they return true; any other non-null result returns at
            // once. 300 tries of 50 ms make the 15 s.
            probe()?.takeIf { it != false }?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("not reached in 15 s")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startTheServers() {
            LocalConsentServer.start(0)
            // The config server starts with an empty JSON object, then its rate entry is replaced
            // by the served config with start 2 and viewLimit 2.
            LocalConfigServer.start(JsonObject()).rate = JsonParser.parseString(
                """{"version":3,"start":2,"interval":5,"viewLimit":2,"title":"Rate us","message":"Like it?","positiveText":"Yes","negativeText":"Later"}"""
            ).asJsonObject
        }
    }
}
