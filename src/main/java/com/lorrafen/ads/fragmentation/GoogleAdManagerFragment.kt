/*
 * Records a cookie-consent flag in the default shared preferences on each IAB consent update,
 * taking the value from whether GDPR applies and whether personalization is allowed.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.edit
import com.lorrafen.ads.AdNetwork
import consent4.ConsentInfo
import app.extensions.getDefaultPrefs
import logging.ConsentLog

@Keep
internal class GoogleAdManagerFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.GoogleAdManager, context) {

    override val needConsentInRoW: Boolean = true

    override val iabConsentConsumerInner: (consentAds: ConsentInfo) -> Unit = { consentAds: ConsentInfo ->
        val preferences = context.getDefaultPrefs()

        if (consentAds.isGdprApplicable && !isPersonalized(consentAds)) {
            // Only a GDPR user without personalization gets the key stored, and it is stored as 0.
            preferences.edit {
                putInt("gad_has_consent_for_cookies", 0)
            }
            ConsentLog.fine { "$adNetwork sharedPreferences gad_has_consent_for_cookies = 0" }
        } else {
            // Every other case removes the key rather than writing 1, including non-GDPR users and
            // personalized GDPR users, so a 0 left by an earlier update is cleared.
            preferences.edit {
                remove("gad_has_consent_for_cookies")
            }
            ConsentLog.fine { "$adNetwork sharedPreferences remove gad_has_consent_for_cookies" }
        }
    }

}
