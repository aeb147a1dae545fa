package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.facebook.ads.AdSettings
import consent4.ConsentInfo
import networklog.FacebookLog

/**
 * Maps IAB consent onto Facebook's data processing options and routes the testing flag to debug
 * and test mode.
 */
@Keep
internal class FacebookFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.Facebook, context) {

    override val iabConsentConsumerInner: (consentAds: ConsentInfo) -> Unit =
        { applyIabConsent(this, it) }

    override val enableTesting: (Boolean) -> Unit = {
        applyEnableTesting(it)
    }

    companion object {

        private fun applyIabConsent(
            fragment: FacebookFragment,
            consentAds: ConsentInfo
        ) {
            // LDU is set whenever personalization is refused, with the region left to geolocation;
            // every other case clears the options with an empty array.
            if (!fragment.isPersonalized(consentAds)) {
                // Limited Data Use when personalization is not allowed
                AdSettings.setDataProcessingOptions(
                    arrayOf("LDU"),
                    0,
                    0
                )
                FacebookLog.fine {
                    "${fragment.adNetwork} setDataProcessingOptions: 'LDU', 0, 0"
                }
            } else {
                AdSettings.setDataProcessingOptions(arrayOf())
                FacebookLog.fine { "${fragment.adNetwork} setDataProcessingOptions: empty array" }
            }
        }

        private fun applyEnableTesting(consented: Boolean) {
            // One flag drives both debug build and test mode, so they are always switched
            // together.
            AdSettings.setDebugBuild(consented)
            AdSettings.setTestMode(consented)
        }
    }
}
