/*
 * Maps IAB consent onto the network's privacy configuration: user consent follows personalization,
 * and a do-not-sell flag is added only for GDPR users.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lormetix.adn.ads.LormeTixPrivacyConfiguration
import com.lorrafen.ads.AdNetwork
import consent4.ConsentInfo
import logging.ConsentLog

/**
 * Sends consent to LormeTix; CCPA users get no calls at all.
 */
@Keep
internal class MiniclipFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.MiniclipCustom, context) {

    override val iabConsentConsumerInner: (consentAds: ConsentInfo) -> Unit =
        { consentAds: ConsentInfo ->
            val personalized = isPersonalized(consentAds)

            if (consentAds.isCcpaApplicable) {
                ConsentLog.fine {
                    "$adNetwork setPrivacy: do nothing"
                }
            } else {
                // doNotSell is !personalized under GDPR and null otherwise; for example, a
                // non-GDPR, non-CCPA user with personalization gets setUserConsent(true) and no
                // setDoNotSell call.
                val doNotSell = when {
                    consentAds.isGdprApplicable -> !personalized
                    else -> null
                }
                // setUserConsent runs in every non-CCPA case, before the optional do-not-sell
                // call.
                LormeTixPrivacyConfiguration.setUserConsent(personalized)
                doNotSell?.also {
                    LormeTixPrivacyConfiguration.setDoNotSell(it)
                }
                ConsentLog.fine {
                    "$adNetwork setPrivacy: setUserConsent($personalized), isDoNotSell($doNotSell)"
                }
            }
        }
}
