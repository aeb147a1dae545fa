/*
 * Passes a region's boolean consent to Vungle's privacy settings through the boolConsentConsumer
 * override; no testing switch is supplied. COPPA takes the inverted value, while every other
 * region sets both GDPR and CCPA status from the same value.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import app.consent.ConsentRegion
import com.lorrafen.ads.AdNetwork
import com.vungle.ads.VunglePrivacySettings
import adslog.AdsLog as AdNetworkLogger

@Keep
internal class VungleFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.Vungle, context = context) {
    override val boolConsentConsumer: (Boolean, ConsentRegion) -> Unit = { consent, region ->
        applyRegionConsent(consent, region)
    }

    private inline fun applyRegionConsent(consent: Boolean, region: ConsentRegion) {
        when (region) {
            ConsentRegion.COPPA -> {
                // consent=true gives setCOPPAStatus(false), and consent=false passes true.
                VunglePrivacySettings.setCOPPAStatus(!consent)
                debugLog { "setCOPPAStatus(${!consent})" }
            }
            else -> {
                VunglePrivacySettings.setGDPRStatus(consent, "")
                // This runs for every non-COPPA region, so the GDPR and CCPA settings always match
                // each other.
                VunglePrivacySettings.setCCPAStatus(consent)
                debugLog { "setGDPRStatus($consent)\n    setCCPAStatus($consent)" }
            }
        }
    }

    private inline fun debugLog(crossinline message: () -> String) {
        AdNetworkLogger.fine { "$adNetwork ${message()}" }
    }
}
