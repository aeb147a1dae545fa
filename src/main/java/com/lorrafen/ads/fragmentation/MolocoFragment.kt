/*
 * Turns a ConsentInfo into Moloco privacy settings and switches Moloco SDK logging for testing.
 * Both overridden lambdas are handed to BaseAdNetworkFragment, which decides when they run. Each
 * consent call builds one PrivacySettings object, passes it to MolocoPrivacy.setPrivacy and then
 * logs the values it sent at fine level.
 */
package com.lorrafen.ads.fragmentation

import adslog.AdsLog
import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import consent4.ConsentInfo

@Keep
internal class MolocoFragment(
    context: Context
) : BaseAdNetworkFragment(adNetwork = AdNetwork.Moloco, context = context) {
    override val enableTesting: ((Boolean) -> Unit) = { it.setTestingEnabled() }
    override val iabConsentConsumerInner: (ConsentInfo) -> Unit = {
        it.applyIabConsent()
    }

    /**
     * Opt-out of personalization maps to do-not-sell; under GDPR, personalization is also passed
     * as user consent.
     */
    private inline fun ConsentInfo.applyIabConsent() {
        val isPersonalized = isPersonalized()
        // CCPA is checked before GDPR, so when both apply only isDoNotSell is passed and user
        // consent is left unset.
        if (isCcpaApplicable) { //CCPA
            // This branch only runs under CCPA, so value is always the inverse of personalization:
            // personalized gives isDoNotSell=false.
            val value = if (isCcpaApplicable) !isPersonalized else null
            MolocoPrivacy.setPrivacy(MolocoPrivacy.PrivacySettings(isDoNotSell = value))

            @Suppress("RemoveRedundantQualifierName")
            this@MolocoFragment.debugLog {
                "setPrivacy: isDoNotSell=$value"
            }
        } else { //GDPR and others
            // Outside GDPR the value is null, leaving do-not-sell and user consent unset.
            val value = if (isGdprApplicable) !isPersonalized else null
            // Under GDPR with personalization off, value is true, which gives isDoNotSell=true and
            // isUserConsent=false.
            MolocoPrivacy.setPrivacy(MolocoPrivacy.PrivacySettings(isUserConsent = value?.not(), isDoNotSell = value))

            @Suppress("RemoveRedundantQualifierName")
            this@MolocoFragment.debugLog {
                "setPrivacy: isDoNotSell=$value, isUserConsent=${value?.not()})"
            }
        }
    }

    private inline fun debugLog(crossinline message: () -> String) {
        AdsLog.fine { "$adNetwork ${message()}" }
    }

    companion object {
        private fun Boolean.setTestingEnabled() {
            // true turns Moloco's logging on and false turns it off.
            MolocoLogger.setLogEnabled(this)
        }
    }
}
