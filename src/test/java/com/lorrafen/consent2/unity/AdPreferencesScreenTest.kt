package com.lorrafen.consent2.unity

import android.app.Application
import android.os.Looper
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.consent.ConsentRegion
import app.consent.purposes.AdsPreferencesFragment
import app.consent4.ConsentState
import app.update.AppUpdate
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.cross.logic.puzzle.R
import com.lorrafen.lanvitec.unity.LanviTecPluginTest
import consent4.ConsentManager
import consentserver.LocalConsentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** In the EU, ShowPrivacyPreferences opens the ad preferences with the served vendor list; saving stores the GDPR decision. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPreferencesScreenTest {

    private val server = LocalConsentServer.start(1)

    @After
    fun stop() = server.stop()

    @Test
    fun theAdPreferencesListLoadsAndSavingAToggledPurposeStoresTheConsent() {
        val app = RuntimeEnvironment.getApplication()
        LanviTecPluginTest.startCrossPromo()
        config.Config.getInstance(app)
        AppUpdate.getOrCreate(app)
        val consent = ConsentManager.getInstance(app)
        ConsentPlugin.ConsentInit()
        waitFor { consent.resolveRegion().takeIf { it == ConsentRegion.EU } }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()

        ConsentPlugin.ShowPrivacyPreferences()
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        val activity = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()
        val fragment = waitFor { activity.supportFragmentManager.fragments.firstOrNull { it is AdsPreferencesFragment } }
        val recycler = fragment.requireView().requireViewById<RecyclerView>(R.id.recycler)
        val toggle = waitFor {
            recycler.measure(0, 0); recycler.layout(0, 0, 1080, 5000)
            (0 until recycler.childCount).firstNotNullOfOrNull { recycler.getChildAt(it).findViewById<CompoundButton>(R.id.toggle) }
        }
        assertTrue(consent.consentComponents.adPrefsCache.vendorList.map { it.name }.contains("Example Ads"))

        val gdpr = consent.consentComponents.consentService.ePrivacyConsent
        assertEquals(ConsentState.UNKNOWN, gdpr.state)
        assertFalse(ConsentPlugin.HasConsent())
        toggle.performClick()
        assertTrue(consent.consentComponents.adPrefsCache.purposesConsent[1])
        activity.requireViewById<android.view.View>(R.id.footerSave).performClick()
        assertEquals(ConsentState.PARTIAL, gdpr.state)
        waitFor { ConsentPlugin.HasConsent().takeIf { it } }
    }

    private fun <T> waitFor(probe: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
