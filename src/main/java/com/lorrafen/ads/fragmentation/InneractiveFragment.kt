/*
 * Forwards IAB consent to the Inneractive SDK and sets its log verbosity for testing. The
 * constructor passes waitInitForConsent = true and the app scope to the base class. The consumer
 * delegates to the companion's applyIabConsent. When CCPA applies, the GDPR setters are not called
 * at all.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import consent4.ConsentInfo
import logging.ConsentLog
import app.scopes.AppScopes

@Keep
internal class InneractiveFragment(
    context: Context
) : BaseAdNetworkFragment(AdNetwork.Inneractive, context, waitInitForConsent = true, scope = AppScopes.appScope) {

    override val iabConsentConsumerInner: (consentAds: ConsentInfo) -> Unit =
        { applyIabConsent(this, it) }

    override val enableTesting: (Boolean) -> Unit = {
        applyEnableTesting(it)
    }

    companion object {

        private fun applyEnableTesting(consented: Boolean) {
            // A true testing flag selects Log.VERBOSE, and false selects Log.ERROR.
            InneractiveAdManager.setLogLevel(if (consented) Log.VERBOSE else Log.ERROR)
        }

        private fun applyIabConsent(
            fragment: InneractiveFragment,
            consentAds: ConsentInfo
        ) {
            // Computed once up front, but only the non-CCPA branch uses it.
            val personalized = fragment.isPersonalized(consentAds)
            // The CCPA branch passes the CCPA string; the else branch, including non-GDPR regions,
            // sends GDPR consent and both raw strings.
            if (consentAds.isCcpaApplicable) {
                InneractiveAdManager.setDalteTraString(consentAds.ccpaString)
                ConsentLog.fine {
                    "${fragment.adNetwork} setDalteTraString(${consentAds.ccpaString})"
                }
            } else {
                // A personalized user gets setGdprConsent(true), and a refusal gets false.
                InneractiveAdManager.setGdprConsent(personalized)
                // The TCF string is passed as is; only the log shortens it through
                // shortConsentLog.
                InneractiveAdManager.setGdprConsentString(consentAds.tcfString)
                InneractiveAdManager.setDalteTraString(consentAds.ccpaString)
                ConsentLog.fine {
                    """${fragment.adNetwork} setGdprConsent($personalized)
      setGdprConsentString(${fragment.shortConsentLog(consentAds.tcfString)})
      setDalteTraString(${consentAds.ccpaString})
"""
                }
            }
        }
    }
}
