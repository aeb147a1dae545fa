/*
 * Loads LevelPlay interstitials through a custom network named in LevelPlay metadata. Its settings
 * JSON carries an account id and the placement id under test. Callbacks are recorded as strings. A
 * numeric placement must load, show and close, and the consent set on LevelPlay must appear in
 * InMobi's GDPR bundle as "true". A non-numeric placement must fail the load with 508 and "Invalid
 * placement_id".
 */
package com.ironsource.adapters.custom.levelplayinmobi

import android.app.Activity
import android.os.Looper
import com.inmobi.sdk.InMobiSdk
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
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
import com.unity3d.mediation.LevelPlay as LevelPlaySdk

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LevelPlayCustomAdapterTest {
    private val events = mutableListOf<String>()
    private val listener = object : LevelPlayInterstitialAdListener {
        override fun onAdLoaded(adInfo: LevelPlayAdInfo) { events += "loaded ${adInfo.adNetwork}" }
        override fun onAdLoadFailed(error: LevelPlayAdError) { events += "failed ${error.errorCode} ${error.errorMessage}" }
        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) { events += "displayed" }
        override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) { events += "display failed" }
        override fun onAdClicked(adInfo: LevelPlayAdInfo) { events += "clicked" }
        override fun onAdClosed(adInfo: LevelPlayAdInfo) { events += "closed" }
    }

    @After
    fun resetLevelPlay() {
        // LevelPlay's metadata and consent are shared state, so both are cleared after each test;
        // otherwise the next test would start with this one's network settings.
        LevelPlaySdk.metaData.clear()
        LevelPlaySdk.consent = null
    }

    private fun interstitial(placementId: String): Pair<LevelPlayInterstitialAd, Activity> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Consent is set before the ad is built; the first test reads it back from InMobi.
        LevelPlaySdk.setConsent(true)
        LevelPlaySdk.setMetaData(LevelPlayInterstitialAd.CUSTOM_NETWORK_META_DATA, "LevelPlayInMobi")
        // The placement id goes into the settings JSON as a string; only its content decides
        // whether the load passes.
        LevelPlaySdk.setMetaData(LevelPlayInterstitialAd.CUSTOM_NETWORK_SETTINGS_META_DATA,
            """{"account_id":"account-1","placement_id":"$placementId"}""")
        return LevelPlayInterstitialAd(activity, "inter-unit").apply { setListener(listener) } to activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun customAdapterLoadedByNameLoadsAndShows() {
        val (ad, activity) = interstitial("1234")
        ad.loadAd()
        idle()
        // Showing takes an idle before the dialog exists, so the dismiss comes after a second
        // idle.
        ad.showAd(activity)
        idle()
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(listOf("loaded LevelPlayInMobi", "displayed", "closed"), events)
        // The consent set to true at setup reaches InMobi as the string "true" under
        // IM_GDPR_CONSENT_AVAILABLE.
        assertEquals("true", InMobiSdk.gdprConsent.getString(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE))
    }

    @Test
    fun nonNumericPlacementIdFailsTheLoad() {
        // "abc" is not numeric, so the load must fail with 508 and that message and produce no
        // other callback.
        interstitial("abc").first.loadAd()
        idle()
        assertEquals(listOf("failed 508 Invalid placement_id"), events)
    }
}
