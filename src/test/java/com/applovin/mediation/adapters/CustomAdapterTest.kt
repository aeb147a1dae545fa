/*
 * Loads MAX interstitials whose adapter class is chosen by name through an AppLovin SDK extra
 * parameter. It records each listener callback as a short string and compares the list. The named
 * Mintegral adapter must load, show and hide in order. With the interstitial type switched off for
 * BigoAdsCustom in FirebaseFlags, the Bigo adapter must fail without any other callback.
 */
package com.applovin.mediation.adapters

import android.app.Activity
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import flags.FirebaseFlags
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CustomAdapterTest {
    /**
     * JUnit creates a new test instance per test, so each test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    private val listener = object : MaxAdListener {
        override fun onAdLoaded(ad: MaxAd) { events += "loaded ${ad.networkName}" }
        override fun onAdLoadFailed(adUnitId: String, error: MaxError) { events += "failed ${error.code}" }
        override fun onAdDisplayed(ad: MaxAd) { events += "displayed" }
        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) { events += "display failed" }
        override fun onAdClicked(ad: MaxAd) { events += "clicked" }
        override fun onAdHidden(ad: MaxAd) { events += "hidden" }
    }

    /**
     * FirebaseFlags.adNetworks is shared state, so it is cleared after each test to keep one
     * test's switch out of the next.
     */
    @After
    fun resetFlags() { FirebaseFlags.adNetworks = emptyMap() }

    private fun interstitial(adapterClass: String): MaxInterstitialAd {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The adapter class is set on the activity's SDK settings before the ad is created, so the
        // new ad uses that class.
        AppLovinSdk.getInstance(activity).settings.setExtraParameter(MaxInterstitialAd.ADAPTER_CLASS_PARAMETER, adapterClass)
        return MaxInterstitialAd("inter-unit", activity).apply { setListener(listener) }
    }

    /**
     * Advances the main looper by one second so posted load and show callbacks run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun customAdapterLoadedByNameLoadsAndShows() {
        val ad = interstitial("com.applovin.mediation.adapters.MintegralMediationAdapterS")
        ad.loadAd()
        idle()
        ad.showAd()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        // loaded must name Mintegral, and hidden follows the dialog's dismissal.
        assertEquals(listOf("loaded Mintegral", "displayed", "hidden"), events)
    }

    @Test
    fun remotelyDisabledAdTypeFailsWithoutTheNetwork() {
        // Maps BigoAdsCustom to the interstitial type, the setting the load below must honor.
        FirebaseFlags.adNetworks = mapOf(AdNetwork.BigoAdsCustom to setOf(AdType.INTERSTITIAL))
        interstitial("com.applovin.mediation.bigo.adapters.BigoAdsNewMediationAdapter").loadAd()
        idle()
        // Only the failure callback, with code -5200, may fire; no load callback is recorded.
        assertEquals(listOf("failed -5200"), events)
    }
}
