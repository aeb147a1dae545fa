/*
 * Converts personalization consent into Pangle's integer PA consent when GDPR or CCPA applies,
 * sets it on PAGConfig and keeps a copy in the companion.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.lorrafen.ads.AdNetwork
import consent4.ConsentInfo
import adslog.AdsLog as AdNetworkLogger

@Keep
internal class TikTokFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.TikTok, context = context) {
    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        it.applyIabConsent()
    }

    private fun ConsentInfo.applyIabConsent() {
        if (isGdprApplicable || isCcpaApplicable) { // GDPR or CCPA
            val consent = isPersonalized().toPagConsent()
            // paConsent lives in the companion, so all instances share it and it holds the last
            // value set; it stays null until a GDPR or CCPA consent arrives.
            paConsent = consent
            PAGConfig.setPAConsent(consent)
            debugLog { "setPAConsent($consent)" }
        }
    }

    // 1 when ads may be personalized, 0 otherwise
    private fun Boolean.toPagConsent() = if (this) 1 else 0

    private inline fun debugLog(crossinline message: () -> String) {
        AdNetworkLogger.fine { "$adNetwork ${message()}" }
    }

    companion object {
        var paConsent: Int? = null
    }
}
