/*
 * Starts the app from its launcher and taps its single positive button, then polls until the
 * Smaato flag reports true. It checks the baseline CCPA state of AppLovin, BidMachine, InMobi and
 * Bigo. It then opens the privacy settings from the game through the Unity plugin and feeds the
 * settings web view's client the action URL that reports do-not-sell on. After the Smaato flag
 * flips, it checks that all four networks now hold the reversed values. The consent server is
 * started once before the test.
 */
package app.consent2

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.applovin.sdk.AppLovinPrivacySettings
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import com.lorrafen.cross.logic.puzzle.R
import com.lorrafen.cross.logic.puzzle.SplashActivity
import com.lorrafen.template.TemplateActivity
import com.smaato.sdk.core.SmaatoSdk
import consentserver.LocalConsentServer
import io.bidmachine.BidMachine
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.settings.PrivacySettingsFragment
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions

/** From the launcher, a California user's do-not-sell choice in the privacy settings reaches the networks that take CCPA. */
@RunWith(RobolectricTestRunner::class)
class CcpaNetworkConsentTest {

    @Test
    fun theDoNotSellChoiceReachesTheCcpaNetworks() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(Looper.getMainLooper()).idle()
        val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { launcher.get().findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }.performClick()
        // The game's start intent is kept so the game can be rebuilt after the launcher is
        // destroyed.
        val game = waitFor { shadowOf(app).nextStartedActivity }
        // Before the choice, each network is expected to allow sale: AppLovin, BidMachine and
        // InMobi are false, and Bigo's CCPA entry is true.
        waitFor { SmaatoSdk.lgpdConsentEnabled?.takeIf { it } } // once its network has started
        assertEquals(false, AppLovinPrivacySettings.isDoNotSell(app))
        assertEquals(false, BidMachine.nonPersonalized)
        assertEquals(false, InMobiPrivacyCompliance.doNotSell)
        assertEquals(true, BigoAdSdk.consents[ConsentOptions.CCPA])

        launcher.pause().stop().destroy()
        Robolectric.buildActivity(TemplateActivity::class.java, game).setup()
        ConsentPlugin.ShowPrivacySettings()
        val screen = Robolectric.buildActivity(ConsentActivity::class.java, waitFor { shadowOf(app).nextStartedActivity }).setup().get()
        // The settings fragment's view may not exist yet, so the poll waits for it before looking
        // up the web view inside it.
        val page = waitFor { screen.supportFragmentManager.fragments.firstOrNull { it is PrivacySettingsFragment }?.view }
            .requireViewById<WebView>(R.id.webview)
        // The settings page's do-not-sell switch turned on, as the page reports it.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            // Only the URL carries data, the status=on query. The other overrides fill out
            // WebResourceRequest as a main-frame GET with a user gesture and no headers.
            override fun getUrl() = Uri.parse("action://update-ccpa-settings?status=on")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The Smaato flag turning false marks the choice as handed on. Every value checked before
        // is now expected to be the opposite.
        waitFor { SmaatoSdk.lgpdConsentEnabled?.takeIf { !it } }
        assertEquals(true, AppLovinPrivacySettings.isDoNotSell(app))
        assertEquals(true, BidMachine.nonPersonalized)
        assertEquals(true, InMobiPrivacyCompliance.doNotSell)
        assertEquals(false, BigoAdSdk.consents[ConsentOptions.CCPA])
    }

    /**
     * Up to 200 polls with 50 ms sleeps, about 10 s; the first non-null probe result is returned.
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
            // Runs once before the class's test, so the server is up before the launcher starts.
            LocalConsentServer.start(2)
        }
    }
}
