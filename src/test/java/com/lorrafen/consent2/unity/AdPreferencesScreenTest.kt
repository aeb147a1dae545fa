/*
 * Drives the game-facing ConsentPlugin against a local consent server: the app's singletons are
 * created in start order and the test waits for the EU region. It then opens the preferences
 * screen twice and, after that, the partners list. waitFor is the only synchronisation: it idles
 * the main looper and polls until a probe gives a non-null value, so every probe answers null for
 * "not yet". rowOf and openAdPreferences force a layout on their RecyclerViews so that their rows
 * exist as child views.
 */
package com.lorrafen.consent2.unity

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.consent.ConsentRegion
import app.consent.purposes.AdsPreferencesFragment
import app.consent4.ConsentState
import app.update.AppUpdate
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData.ADJUST
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData.ETS
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData.FACEBOOK
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData.FIREBASE
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * In the EU, ShowPrivacyPreferences opens the ad preferences with the served vendor list; a saved choice is stored
 * with its purposes, refuses the analytics partners that need a purpose left off and shows again on the next opening.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdPreferencesScreenTest {

    private val server = LocalConsentServer.start(1)

    @After
    fun stop() = server.stop()

    @Test
    fun aSavedPurposeChoiceIsStoredAppliedAndShownAgain() {
        val app = RuntimeEnvironment.getApplication()
        LanviTecPluginTest.startCrossPromo()
        config.Config.getInstance(app)
        AppUpdate.getOrCreate(app)
        val consent = ConsentManager.getInstance(app)
        ConsentPlugin.ConsentInit()
        // takeIf turns any region other than EU into null, so the wait goes on until the region
        // resolves to EU or the 200 rounds run out.
        waitFor { consent.resolveRegion().takeIf { it == ConsentRegion.EU } }
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()

        val (first, toggles) = openAdPreferences()
        assertTrue(consent.consentComponents.adPrefsCache.vendorList.map { it.name }.contains("Example Ads"))
        val service = consent.consentComponents.consentService
        assertEquals(ConsentState.UNKNOWN, service.ePrivacyConsent.state)
        assertFalse(ConsentPlugin.HasConsent())
        // Purpose 1 on, purpose 2 ("Use limited data to select advertising") left off.
        toggles[0].performClick()
        first.get().requireViewById<android.view.View>(R.id.footerSave).performClick()
        assertEquals(ConsentState.PARTIAL, service.ePrivacyConsent.state)
        // The analytics partners that need purposes left off are refused; ETS stands on legitimate interest.
        assertEquals(mapOf(ADJUST to false, FIREBASE to false, FACEBOOK to false, ETS to true),
            service.analyticsSource.getAnalyticsListState().effectiveConsent)
        // HasConsent turns true only later, so it is polled; takeIf maps false to null to keep the
        // wait going.
        waitFor { ConsentPlugin.HasConsent().takeIf { it } }
        // The first screen is taken down to destroy, so the second opening is a new
        // ConsentActivity.
        first.pause().stop().destroy()

        val (second, shown) = openAdPreferences()
        // The reopened screen shows purpose 1 on and purpose 2 off, the choice saved above.
        assertEquals(listOf(true, false), shown.map { it.isChecked })

        // In the partners list a vendor's legitimate-interest switch changes its leg-int choice, not its consent.
        second.get().requireViewById<View>(R.id.footerConsent).performClick()
        val partners = waitFor { second.get().supportFragmentManager.fragments.firstOrNull { it is PartnersFragment } }
        val list = partners.requireView().requireViewById<RecyclerView>(R.id.partnersList)
        val cache = consent.consentComponents.adPrefsCache
        val measure = cache.vendorList.first { it.name == "Example Measure" }.id
        // Both values are read before the clicks, so the checks below compare each value against
        // its own starting value rather than a fixed one.
        val (consentBefore, legIntBefore) = cache.vendorsConsent[measure] to cache.legIntVendorsConsent[measure]
        // The row is clicked first; the next wait polls for that row's legIntSwitch to become
        // shown before clicking it.
        waitFor { rowOf(list, "Example Measure") }.performClick()
        waitFor { rowOf(list, "Example Measure")?.findViewById<CompoundButton>(R.id.legIntSwitch)?.takeIf { it.isShown } }.performClick()
        assertEquals(!legIntBefore, cache.legIntVendorsConsent[measure])
        assertEquals(consentBefore, cache.vendorsConsent[measure])
    }

    private fun rowOf(list: RecyclerView, name: String): View? {
        // measure(0, 0) passes UNSPECIFIED specs and layout gives a 1080 by 5000 box, so the
        // RecyclerView binds the rows that fit; a row below that height is not found and the
        // caller's wait times out.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == name }
    }

    /** Opens the screen as the game does and waits for the purposes' switches. */
    private fun openAdPreferences(): Pair<ActivityController<ConsentActivity>, List<CompoundButton>> {
        ConsentPlugin.ShowPrivacyPreferences()
        // nextStartedActivity answers null until the plugin has started an activity, then consumes
        // that intent, which is rebuilt here as a ConsentActivity.
        val intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        val screen = Robolectric.buildActivity(ConsentActivity::class.java, intent).setup()
        val fragment = waitFor { screen.get().supportFragmentManager.fragments.firstOrNull { it is AdsPreferencesFragment } }
        val recycler = fragment.requireView().requireViewById<RecyclerView>(R.id.recycler)
        return screen to waitFor {
            recycler.measure(0, 0); recycler.layout(0, 0, 1080, 5000)
            (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<CompoundButton>(R.id.toggle) }
                .filter { it.isVisible }.takeIf { it.size == 2 }
        }
    }

    private fun <T> waitFor(probe: () -> T?): T {
        // 200 rounds with a 50 ms sleep each allow roughly 10 s before the AssertionError.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The first non-null probe result is returned from waitFor at once, a non-local return
            // out of the inline repeat lambda.
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
