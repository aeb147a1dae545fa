/*
 * Works as a function object: invoke reads the current consent states from ConsentManager2 each
 * time it is called, so two calls can differ if a decision changes between them.
 */
package consent4

import app.consent.ConsentRegion
import app.consent4.ConsentState
import com.lorrafen.ads.AdNetwork

/**
 * The ad networks' consent from one consent result (the ads step after [ConsentStateMapper]): the result's region and
 * regimes with the service's GDPR, CCPA and opt-in decisions. The built ad preferences list no ads partners (the ads
 * partners' flags they store stay empty), so each consentable network takes the GDPR decision (allowed once accepted):
 * an IAB vendor when it has a vendor id, else a bool partner. No TCF or GPP string is written in the app: they stay null.
 */
internal class ConsentAdsFactory(private val manager: ConsentManager2) : (ConsentStatus) -> ConsentInfo {
    override fun invoke(status: ConsentStatus): ConsentInfo {
        val gdprState = manager.ePrivacyConsent.state
        // Non-consentable networks are dropped; the rest are split on isIabPartner. For example,
        // consentable A (IAB) and B (not IAB) give iab = [A] and bool = [B].
        val (iab, bool) = AdNetwork.values().filter { it.isConsentable }.partition { it.isIabPartner }
        // Every network gets the same flag: true only when the GDPR state is ACCEPTED, and false
        // for any other state. If two networks share a networkName, associate keeps the later one.
        fun partners(networks: List<AdNetwork>) = networks.associate { it.networkName to (gdprState == ConsentState.ACCEPTED) }
        // gdprApplies depends only on the region being EU.
        return ConsentInfoImpl(
            region = status.getRegion(),
            ccpa = status.isCcpaApplicable(),
            ccpaConsentState = manager.analyticsConsent.state,
            ccpaString = manager.consentRepository.ccpaConsent.consentString.get(),
            gdprApplies = status.getRegion() == ConsentRegion.EU,
            optIn = status.isOptInApplicable(),
            gdprConsentState = gdprState,
            optInConsentState = manager.optInConsent.state,
            tcfString = null,
            gppString = null,
            gppSid = manager.consentRepository.gdprConsent.gppSid,
            gdprBoolPartnersConsent = partners(bool),
            gdprIabPartnersConsent = partners(iab),
        )
    }
}
