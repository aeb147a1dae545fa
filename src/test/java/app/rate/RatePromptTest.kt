package app.rate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.lorrafen.rate.ui.RateActivity
import kotlinx.coroutines.runBlocking
import lifecyclemanager.LifecycleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import remoteconfig.ConfigManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatePromptTest {

    @Test
    fun rateAnswerIsStoredAndOpensTheStore() {
        val app = RuntimeEnvironment.getApplication()
        LifecycleManager.getOrCreate(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = RateManager.getOrCreate(app)
        ConfigManager.getInstance().update(JsonParser.parseString(
            """{"ads1":{"rate":{"version":3,"viewLimit":1,"title":"Rate","message":"Like it?","positiveText":"Yes","negativeText":"Later"}}}"""))
        val deadline = System.currentTimeMillis() + 5000
        while (manager.config.version != 3 && System.currentTimeMillis() < deadline) Thread.sleep(10)

        runBlocking { DelayedRateDialogTask(0, manager).run() }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(RateActivity::class.java.name, started.component!!.className)
        val rate = Robolectric.buildActivity(RateActivity::class.java, started).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Like it?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = app.getSharedPreferences("com.lorrafen.ads.SETTINGS", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("is_rated", false))
        assertTrue(prefs.getBoolean("rate_is_disabled", false))
        assertEquals("3", prefs.getString("rate_popup_shown_rate", null))
        val store = shadowOf(rate).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        assertTrue(rate.isFinishing)
    }
}
