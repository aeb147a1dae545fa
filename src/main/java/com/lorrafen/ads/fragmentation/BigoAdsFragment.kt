/*
 * Maps IAB consent onto Bigo consent options: the GDPR option under opt-in, otherwise the LGPD
 * option under CCPA, plus the CCPA option whenever GDPR or CCPA applies.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import consent4.ConsentInfo
import ads.consent.ConsentSource
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions

@Keep
internal class BigoAdsFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.BigoAds, context) {

    override val needConsentInRoW: Boolean = true

    override val iabConsentConsumerInner: ((ConsentInfo) -> Unit) = { consent ->
        onIabConsent(context, consent)
    }

    private fun onIabConsent(context: Context, consent: ConsentInfo) {
        val isPersonalized = isPersonalized(consent)

        // Do-not-sell is set under GDPR and CCPA; null means no CCPA call is made below.
        val isDoNotSell =
            if (consent.isGdprApplicable || consent.isCcpaApplicable) !isPersonalized else null

        // Opt-in takes precedence, so at most one of the GDPR and LGPD calls runs; with neither
        // opt-in nor CCPA, neither runs.
        if (consent.isOptInApplicable) {
            BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, isPersonalized)
            ConsentSource.adsConsent.fine {
                val gdpr = "GDPR $isPersonalized"
                "$adNetwork setPrivacy: setUserConsent($gdpr), isDoNotSell($isDoNotSell)"
            }
        } else if (consent.isCcpaApplicable) {
            BigoAdSdk.setUserConsent(context, ConsentOptions.LGPD, isPersonalized)
            ConsentSource.adsConsent.fine {
                val ccpa = "LGPD $isPersonalized"
                "$adNetwork setPrivacy: setUserConsent($ccpa), isDoNotSell($isDoNotSell)"
            }
        }

        // Passes the negated do-not-sell, which equals isPersonalized when GDPR or CCPA applies.
        if (isDoNotSell != null) {
            // Example: GDPR and opt-in apply and the network is not allowed, so isPersonalized is
            // false and isDoNotSell is true; GDPR gets false above and CCPA gets false here.
            BigoAdSdk.setUserConsent(context, ConsentOptions.CCPA, !isDoNotSell)
        }
    }
}
