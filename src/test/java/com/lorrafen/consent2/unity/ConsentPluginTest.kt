/*
 * Opens the privacy settings from the game on the manifest's application and checks that the
 * toolbar's back button closes them. The intent the plug-in starts is captured and built into a
 * ConsentActivity, and a helper polls the main looper until the fragment and the finishing state
 * appear.
 */
package com.lorrafen.consent2.unity

import android.os.Looper
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.cross.logic.puzzle.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.settings.PrivacySettingsFragment

/** The game's consent calls on the started app (its Application builds the consent manager). */
@RunWith(RobolectricTestRunner::class)
class ConsentPluginTest {

    @Test
    fun privacySettingsOpenOverTheGameAndTheirBackClosesThem() {
        val app = RuntimeEnvironment.getApplication()
        // An activity is in front first, as the game's would be.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ConsentPlugin.ShowPrivacySettings()
        // Robolectric records the start instead of launching it; the component's class name shows
        // the target screen.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ConsentActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()
        val fragment = waitFor { screen.supportFragmentManager.fragments.firstOrNull { it is PrivacySettingsFragment } }
        val toolbar = fragment.requireView().requireViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        // isFinishing is polled, since the back handling may finish the screen through a posted
        // task.
        waitFor { screen.isFinishing.takeIf { it } }
    }

    /**
     * Idles the main looper and returns the first non-null probe, trying up to 200 times 50 ms
     * apart.
     */
    private fun <T> waitFor(probe: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("not reached in 10 s")
    }
}
