/*
 * Passes IAB consent to InMobi as a do-not-sell flag and sets its log level for testing. For CCPA
 * users, consent that arrives before the network reports initialization is parked in an
 * AtomicReference. A coroutine started at construction on the app scope waits for initCompletable
 * and then replays that consent through iabConsentConsumerInner. GDPR consent is applied at once,
 * whatever the init state.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.inmobi.compliance.InMobiPrivacyCompliance
import com.inmobi.sdk.InMobiSdk
import consent4.ConsentInfo
import kotlinx.coroutines.launch
import lifecycle.LifecycleLog
import logging.ConsentLog
import app.scopes.AppScopes
import java.util.concurrent.atomic.AtomicReference

@Keep
internal class InMobiFragment(context: Context) : BaseAdNetworkFragment(AdNetwork.InMobi, context) {

    /**
     * Holds at most one pending consent; a later set overwrites an earlier one, so only the newest
     * unapplied update is replayed.
     */
    private val consentAds = AtomicReference<ConsentInfo?>(null)

    init {
        // Applies the consent that was held back until the network got initialized
        AppScopes.appScope.launch {
            initCompletable.await()
            // getAndSet(null) takes the value and clears it in one step, so a parked consent is
            // replayed at most once, and null means nothing was waiting.
            consentAds.getAndSet(null)?.also {
                LifecycleLog.config { "$adNetwork consent: APPLY, network initialized" }
                iabConsentConsumerInner(it)
            }
        }
    }

    override val enableTesting: (Boolean) -> Unit = {
        applyEnableTesting(it)
    }

    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        applyIabConsent(this, it)
    }

    companion object {

        private fun applyEnableTesting(consented: Boolean) {
            // A true testing flag raises logging to DEBUG, and false lowers it to ERROR.
            val level = if (consented) {
                InMobiSdk.LogLevel.DEBUG
            } else {
                InMobiSdk.LogLevel.ERROR
            }
            InMobiSdk.setLogLevel(level)
        }

        private fun applyIabConsent(
            fragment: InMobiFragment,
            consentAds: ConsentInfo
        ) {
            // If neither GDPR nor CCPA applies, no InMobi call is made and nothing is parked.
            if (consentAds.isGdprApplicable) {
                // Do-not-sell is the inverse of personalization: personalized consent sends false,
                // and refused consent sends true.
                InMobiPrivacyCompliance.setDoNotSell(!fragment.isPersonalized(consentAds))
                ConsentLog.fine {
                    "${fragment.adNetwork} setDoNotSell(${!fragment.isPersonalized(consentAds)})"
                }
            } else if (consentAds.isCcpaApplicable) {
                // Once initialized, the CCPA consent is applied directly instead of being parked.
                if (fragment.isInitialized()) {
                    InMobiPrivacyCompliance.setDoNotSell(!fragment.isPersonalized(consentAds))
                    ConsentLog.fine {
                        "${fragment.adNetwork} setDoNotSell(${!fragment.isPersonalized(consentAds)})"
                    }
                } else {
                    LifecycleLog.config {
                        "${fragment.adNetwork} consent: WAIT for initialization..."
                    }
                    // Kept until the init coroutine applies it
                    fragment.consentAds.set(consentAds)
                }
            }
        }

    }
}
