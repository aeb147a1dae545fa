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
     * CCPA maps opt-out of personalization to the age-restricted flag; every other region maps it
     * to do-not-sell.
     */
    private inline fun ConsentInfo.applyIabConsent() {
        val isPersonalized = isPersonalized()
        if (isCcpaApplicable) { //CCPA
            // Inside this branch the check is already true, so value is always !isPersonalized and
            // never null.
            val value = if (isCcpaApplicable) !isPersonalized else null
            MolocoPrivacy.setPrivacy(MolocoPrivacy.PrivacySettings(isAgeRestrictedUser = value))

            @Suppress("RemoveRedundantQualifierName")
            this@MolocoFragment.debugLog {
                "setPrivacy: isAgeRestrictedUser=$value"
            }
        } else { //GDPR and others
            // Outside GDPR the value is null, leaving do-not-sell unset; user consent is always
            // passed as null.
            val value = if (isGdprApplicable) !isPersonalized else null
            MolocoPrivacy.setPrivacy(MolocoPrivacy.PrivacySettings(isUserConsent = null, isDoNotSell = value))

            @Suppress("RemoveRedundantQualifierName")
            this@MolocoFragment.debugLog {
                "setPrivacy: isDoNotSell=$value, isUserConsent=null)"
            }
        }
    }

    private inline fun debugLog(crossinline message: () -> String) {
        AdsLog.fine { "$adNetwork ${message()}" }
    }

    companion object {
        private fun Boolean.setTestingEnabled() {
            MolocoLogger.setLogEnabled(this)
        }
    }
}
