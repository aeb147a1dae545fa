/*
 * Sends IAB consent to LevelPlay through setConsent and the do_not_sell metadata key, and gives a
 * consent priority per mediator. The calls depend on the region: GDPR sets both, CCPA sets only
 * the metadata, and any other region calls only setConsent.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.NetworkCapabilities2
import com.unity3d.mediation.LevelPlay
import consent4.ConsentInfo
import logging.ConsentLog

@Keep
internal class IronSourceFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.IronSource, context) {

    override val iabConsentConsumerInner: (consentAds: ConsentInfo) -> Unit = { consentAds ->
        val personalized = isPersonalized(consentAds)
        if (consentAds.isGdprApplicable) {
            LevelPlay.setConsent(personalized)
            // The do_not_sell value is the string inverse of personalization: personalized gives
            // "false", and refused gives "true".
            LevelPlay.setMetaData("do_not_sell", if (personalized) "false" else "true")
            ConsentLog.fine {
                "$adNetwork setConsent($personalized)\n    setMetaData do_not_sell ${if (personalized) "false" else "true"}"
            }
        } else if (consentAds.isCcpaApplicable) {
            LevelPlay.setMetaData("do_not_sell", if (personalized) "false" else "true")
            ConsentLog.fine {
                "$adNetwork setMetaData do_not_sell ${if (personalized) "false" else "true"}"
            }
        } else {
            LevelPlay.setConsent(personalized)
            ConsentLog.fine {
                "$adNetwork setConsent($personalized)"
            }
        }
    }

    override val enableTesting: (Boolean) -> Unit = {
        applyEnableTesting(it)
    }

    /**
     * Returns 128 under ApplovinMaxCapabilities and 1 under LevelPlayCapabilities. As a when
     * expression with no else, it must cover every NetworkCapabilities2 case, so a new case fails
     * to compile until it gets a value here.
     */
    override fun determineConsentPriority(mediator: NetworkCapabilities2): Int =
        when (mediator) {
            NetworkCapabilities2.ApplovinMaxCapabilities -> 128
            NetworkCapabilities2.LevelPlayCapabilities -> 1
        }

    companion object {

        private fun applyEnableTesting(consented: Boolean) {
            // The same testing flag turns adapter debugging on or off.
            LevelPlay.setAdaptersDebug(consented)
        }
    }
}
