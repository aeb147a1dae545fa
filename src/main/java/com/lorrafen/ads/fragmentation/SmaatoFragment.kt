/*
 * Forwards personalization consent to Smaato only when CCPA applies; other regions leave the SDK
 * untouched. It is the only fragment shown that passes waitInitForConsent = true and
 * AppScopes.ioScope to BaseAdNetworkFragment.
 */
package com.lorrafen.ads.fragmentation

import adslog.AdsLog
import android.content.Context
import androidx.annotation.Keep
import app.scopes.AppScopes
import com.lorrafen.ads.AdNetwork
import com.smaato.sdk.core.SmaatoSdk
import consent4.ConsentInfo

@Keep
internal class SmaatoFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.Smaato, context = context, waitInitForConsent = true, scope = AppScopes.ioScope) {
    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        it.applyIabConsent()
    }

    private inline fun ConsentInfo.applyIabConsent() {
        if (isCcpaApplicable) { //CCPA
            // Personalized gives true, otherwise false.
            SmaatoSdk.setLgpdConsentEnabled(isPersonalized())
            debugLog { "setPrivacy: setLgpdConsentEnabled(${isPersonalized()})" }
        }
    }

    private inline fun debugLog(crossinline message: () -> String) {
        AdsLog.fine { "$adNetwork ${message()}" }
    }
}
