package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.edit
import com.lorrafen.ads.AdNetwork
import consent4.ConsentInfo
import ads.consent.ConsentSource
import app.extensions.getDefaultPrefs

@Keep
internal class AdMobFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.AdMob, context) {

    /**
     * Overrides the base default of false, so consent is also expected outside regulated regions.
     */
    override val needConsentInRoW: Boolean = true

    override val iabConsentConsumerInner: ((ConsentInfo) -> Unit) = { consent ->
        onIabConsent(context, consent)
    }

    private fun onIabConsent(context: Context, consent: ConsentInfo) {
        val preferences = context.getDefaultPrefs()

        // A zero flag is written only when GDPR applies and this network is not allowed; every
        // other case removes the key so no stale zero remains.
        if (consent.isGdprApplicable && !isPersonalized(consent)) {
            preferences.edit {
                putInt("gad_has_consent_for_cookies", 0)
            }
            ConsentSource.adsConsent.fine {
                "$adNetwork sharedPreferences gad_has_consent_for_cookies = 0"
            }
        } else {
            preferences.edit {
                remove("gad_has_consent_for_cookies")
            }
            ConsentSource.adsConsent.fine {
                "$adNetwork sharedPreferences remove gad_has_consent_for_cookies"
            }
        }
    }
}
