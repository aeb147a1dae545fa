/*
 * Turns a ConsentInfo into MobileFuse privacy preferences and installs them globally in one call.
 * The object is stateless, so one shared instance serves every caller.
 */
package com.lorrafen.ads.fragmentation

import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.privacy.MobileFusePrivacyPreferences
import pf.ConsentInfo

/**
 * Consume IAB consent string.
 */
internal object PrivacyConsentConsumer : (ConsentInfo) -> Unit {
    override fun invoke(consentAds: ConsentInfo) {
        // All three fields are passed through as given, with no checks.
        val mfPrivacyPreferences = MobileFusePrivacyPreferences.Builder()
            .setDalteTraConsentString(consentAds.dalteTraConsentString)
            .setIabConsentString(consentAds.iabConsentString)
            .setSubjectToGdpr(consentAds.subjectToGdpr)
            .build()
        MobileFuse.setPrivacyPreferences(mfPrivacyPreferences)
    }
}
