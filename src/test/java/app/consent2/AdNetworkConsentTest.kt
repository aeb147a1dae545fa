/*
 * Drives the real app from its launcher through two consent screens to the game. It polls until a
 * network has received the grant, then checks AppLovin, LevelPlay, Unity metadata, Facebook and
 * InMobi. It then reopens the ad preferences from the game through the Unity plugin and saves them
 * with nothing chosen. Once the Fyber flag turns false, it checks that each network now holds the
 * refusal. The consent server must be running first, which the class-level setup ensures.
 */
package app.consent2

import adsconsent.ConsentFragment
import android.os.Looper
import android.view.View
import app.consent.purposes.AdsPreferencesFragment
import com.applovin.sdk.AppLovinPrivacySettings
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import com.lorrafen.cross.logic.puzzle.R
import com.lorrafen.cross.logic.puzzle.SplashActivity
import com.lorrafen.template.TemplateActivity
import com.unity3d.ads.metadata.MetaData
import com.unity3d.mediation.LevelPlay
import consentserver.LocalConsentServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the launcher, an EU user's consent reaches every network module the ads component loaded: granted on the ads
 * page, then refused in the ad preferences the game opens (saved with nothing chosen).
 */
@RunWith(RobolectricTestRunner::class)
class AdNetworkConsentTest {

    @Test
    fun acceptingTheAdsPageAndLaterRefusingReachEachLoadedNetwork() {
        val app = RuntimeEnvironment.getApplication()
        // Drains work already posted to the main looper before the launcher is built.
        shadowOf(Looper.getMainLooper()).idle()
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The first positive button is the launcher's; the second one below is the button inside
        // ConsentFragment. Both must be shown before they are tapped.
        waitFor { launcher.get().findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }.performClick()
        waitFor {
            launcher.get().supportFragmentManager.fragments.firstOrNull { it is ConsentFragment }?.view
                ?.findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown }
        }.performClick()
        // nextStartedActivity stays null until something is started, so the poll waits for the
        // game's intent. That intent is kept to rebuild the game later.
        val game = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(TemplateActivity::class.java.name, game.component!!.className)
        waitFor { InneractiveAdManager.getGdprConsent()?.takeIf { it } } // once its network has started
        assertEquals(true, AppLovinPrivacySettings.hasUserConsent(app))
        assertEquals(true, LevelPlay.consent)
        assertEquals(true, MetaData.committed["gdpr.consent"])
        assertEquals(emptyList<String>(), AdSettings.dataProcessingOptions.toList())
        assertEquals(false, InMobiPrivacyCompliance.doNotSell)

        // The launcher is torn down and the game is built from its own start intent, so the
        // preferences are opened from the game.
        launcher.pause().stop().destroy()
        Robolectric.buildActivity(TemplateActivity::class.java, game).setup()
        ConsentPlugin.ShowPrivacyPreferences()
        // ShowPrivacyPreferences only starts ConsentActivity by intent, so the test builds that
        // activity itself from the captured intent.
        val screen = Robolectric.buildActivity(ConsentActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()
        // Waits until the fragment's view model has items, so Save acts on the loaded list with
        // nothing chosen.
        waitFor { screen.supportFragmentManager.fragments.firstOrNull { it is AdsPreferencesFragment && it.viewModel.items.isNotEmpty() } }
        screen.requireViewById<View>(R.id.footerSave).performClick()
        // Fyber's flag turning false is the signal that the refusal has gone out. The other
        // networks are read directly after that.
        waitFor { InneractiveAdManager.getGdprConsent()?.takeIf { !it } }
        assertEquals(true, AppLovinPrivacySettings.isUserConsentSet(app) && !AppLovinPrivacySettings.hasUserConsent(app))
        assertEquals(false, LevelPlay.consent)
        assertEquals(false, MetaData.committed["gdpr.consent"])
        assertEquals(listOf("LDU"), AdSettings.dataProcessingOptions.toList())
        assertEquals(true, InMobiPrivacyCompliance.doNotSell)
    }

    /**
     * Idles the main looper and polls up to 200 times with 50 ms sleeps, about 10 s in all. A null
     * result means not yet, and the first non-null result is returned.
     */
    private fun <T> waitFor(probe: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("not reached in 10 s")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startTheConsentServer() {
            // Runs once for the class, before its test, so the server is up when the launcher
            // starts.
            LocalConsentServer.start(1)
        }
    }
}
