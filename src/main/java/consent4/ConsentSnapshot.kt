/*
 * Immutable consent snapshot that answers status queries from its own fields; vendor checks pick
 * one regime by precedence, so the flags of the winning regime hide the per-key map.
 */
package consent4

import analytics2.StateKey
import app.consent.ConsentRegion
import privacy.ccpa.ConsentCcpa as CcpaConsent
import consent.optin.OptInState as OptInConsentState

data class ConsentSnapshot(
    val isConsentFlowCompleted: Boolean,
    val consentRegion: ConsentRegion,
    val isCcpaApplies: Boolean,
    val ccpaConsentState: CcpaConsent,
    val isOptInConsentApplies: Boolean,
    val optInConsentState: OptInConsentState,
    val consentMap: LinkedHashMap<StateKey, Boolean>,
) : ConsentStatus {

    override fun getRegion(): ConsentRegion = consentRegion

    /**
     * Returns the LinkedHashMap field itself, keeping insertion order.
     */
    override fun getVendorConsents(): Map<StateKey, Boolean> = consentMap

    override fun isGdprApplicable(): Boolean = isConsentFlowCompleted

    override fun isCcpaApplicable(): Boolean = isCcpaApplies

    override fun isOptInApplicable(): Boolean = isOptInConsentApplies

    /**
     * Example: with isCcpaApplies true and a state other than DENIED, every key is allowed, even
     * one absent from consentMap; opt-in is checked only without CCPA, and with neither regime a
     * missing key gives false.
     */
    override fun isVendorAllowed(key: StateKey): Boolean = when {
        isCcpaApplies -> ccpaConsentState != CcpaConsent.DENIED
        isOptInConsentApplies -> optInConsentState == OptInConsentState.ACCEPTED
        else -> consentMap[key] ?: false
    }

    override fun toString(): String {
        return "ConsentAnalytics" +
            "\nconsentFlowCompleted=${isConsentFlowCompleted}, " +
            "\nregion=$consentRegion, " +
            "\nccpaApplies=$isCcpaApplies, " +
            "\nccpaConsentState=$ccpaConsentState, " +
            "\noptInConsentApplies=$isOptInConsentApplies, " +
            "\noptInConsentState=$optInConsentState, " +
            "\nconsentMap=$consentMap"
    }
}
