/*
 * Sends the user's personalization choice to Ogury as a privacy-data entry and sets Ogury's log
 * level for testing. Both lambdas go to BaseAdNetworkFragment. The opt-out flag is true when
 * isPersonalized() returns false.
 */
package com.lorrafen.ads.fragmentation

import adslog.AdsLog
import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.ogury.core.OguryLog
import com.ogury.sdk.Ogury
import consent4.ConsentInfo

@Keep
internal class OguryFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.Ogury, context = context) {
    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        applyIabConsent(context, it)
    }
    override val enableTesting: ((Boolean) -> Unit) = { it.setTestingEnabled() }

    /**
     * Passes the user's opt-out of personalized ads to Ogury as privacy data; applied only when GDPR applies.
     */
    private inline fun applyIabConsent(context: Context, consent: ConsentInfo) {
        if (consent.isGdprApplicable) {
            Ogury.setPrivacyData(context, KEY_US_OPTOUT, !consent.isPersonalized())
            debugLog { "setPrivacyData $KEY_US_OPTOUT = ${!consent.isPersonalized()}" }
        }
    }

    private inline fun debugLog(crossinline message: () -> String) {
        AdsLog.fine { "$adNetwork ${message()}" }
    }

    companion object {

        private const val KEY_US_OPTOUT = "us_optout"

        private fun Boolean.setTestingEnabled() {
            // Testing off does not silence Ogury: it sets the level to ERROR, so errors are still
            // logged while debug output stops.
            OguryLog.enable(
                when (this) {
                    true -> OguryLog.Level.DEBUG
                    else -> OguryLog.Level.ERROR
                }
            )
        }
    }
}
