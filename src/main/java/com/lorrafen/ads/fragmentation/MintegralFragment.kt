package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.applovin.sdk.AppLovinSdkUtils
import com.lorrafen.ads.AdNetwork
import com.mbridge.msdk.MBridgeConstans
import com.mbridge.msdk.out.MBridgeSDKFactory
import consent4.ConsentInfo
import adslog.AdsLog as AdNetworkLogger

/**
 * Adapter that maps the shared consent model onto Mintegral SDK calls; each call is guarded so one
 * failing setter does not stop the others.
 */
@Keep
internal class MintegralFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.Mintegral, context = context) {
    override val enableTesting: ((Boolean) -> Unit) = { it.setTestingEnabled() }
    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        it.handleIabConsent(context)
    }

    /**
     * To handle Mintegral IAB we need to set consent status and enable no tracking mode (if needed)
     */
    private inline fun ConsentInfo.handleIabConsent(context: Context) {
        // Branches are checked in order, so when both GDPR and CCPA apply only the GDPR calls run.
        when {
            isGdprApplicable -> { //GDPR
                // Consent status and DoNotTrack are wrapped separately so a throw in the first
                // still lets the second run.
                safeCallOnBackgroundThread { context.applyConsentStatus() }
                safeCallOnBackgroundThread { applyDoNotTrack() }
            }
            isCcpaApplicable -> { //CCPA
                safeCallOnBackgroundThread { applyPersonalizedConsent() }
            }
            else -> { //Others
                safeCallOnBackgroundThread { context.applyConsentStatus() }
            }
        }
    }

    private inline fun debugLog(crossinline message: () -> String) {
        AdNetworkLogger.fine { "$adNetwork ${message()}" }
    }

    /**
     * Runs [func]; if it throws, runs it again on the UI thread.
     */
    private fun safeCallOnBackgroundThread(func: () -> Unit) {
        // A throw from the first attempt is retried once on the UI thread; a throw there is not
        // caught here.
        try {
            func()
        } catch (e: Exception) {
            AppLovinSdkUtils.runOnUiThread { func() }
        }
    }

    /**
     * Hands the context to Mintegral so it reads the stored consent itself, without passing an
     * explicit flag.
     */
    private inline fun Context.applyConsentStatus() {
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(this)
        debugLog { "setConsentStatus(context)" }
    }

    /**
     * Sets the DoNotTrack flag: tracking is disabled unless ads may be personalized.
     */
    private inline fun ConsentInfo.applyDoNotTrack() {
        val isPersonalized = isPersonalized()

        @Suppress("RemoveRedundantQualifierName")
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!isPersonalized)

        debugLog { "setDoNotTrackStatus(${!isPersonalized})" }
    }

    /**
     * Allows acquiring user ids only for personalized ads and sets the DoNotTrack flag accordingly.
     */
    private inline fun ConsentInfo.applyPersonalizedConsent() {
        val isPersonalized = isPersonalized()
        // Both flags come from the same value and are always opposite, e.g. personalized true
        // gives acquire ids true, DoNotTrack false.
        MBridgeSDKFactory.getMBridgeSDK().setAllowAcquireIds(isPersonalized)
        MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(!isPersonalized)

        debugLog { "setAllowAcquireIds($isPersonalized), setDoNotTrackStatus(${!isPersonalized})" }
    }

    companion object {
        private fun Boolean.setTestingEnabled() {
            // The debug flag is a static field, written on the UI thread.
            AppLovinSdkUtils.runOnUiThread {
                MBridgeConstans.DEBUG = this
            }
        }
    }
}
