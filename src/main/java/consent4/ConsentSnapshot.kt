package consent4

import analytics2.StateKey
import app.consent.ConsentRegion
import ccpa.CcpaConsent
import consent.optin.OptInState as OptInConsentState

/**
 * Combined consent state; vendorConsents exposes consentMap directly, so insertion order is
 * preserved for callers.
 */
data class ConsentSnapshot(
    val isConsentFlowCompleted: Boolean,
    override val region: ConsentRegion,
    val isCcpaApplies: Boolean,
    val ccpaConsentState: CcpaConsent,
    val isOptInConsentApplies: Boolean,
    val optInConsentState: OptInConsentState,
    val consentMap: LinkedHashMap<StateKey, Boolean>,
) : ConsentStatus {

    override val vendorConsents: Map<StateKey, Boolean>
        get() = consentMap

    override val isConsentApplicable: Boolean
        get() = isConsentFlowCompleted

    override val isCcpaApplicable: Boolean
        get() = isCcpaApplies

    override val isOptInApplicable: Boolean
        get() = isOptInConsentApplies

    /**
     * CCPA takes precedence over opt-in, and both override the per-vendor map; a key missing from
     * the map counts as not allowed.
     */
    override fun isVendorAllowed(key: StateKey): Boolean = when {
        isCcpaApplies -> !ccpaConsentState.isOptedOut
        isOptInConsentApplies -> optInConsentState == OptInConsentState.ACCEPTED
        else -> consentMap[key] ?: false
    }

    /**
     * Label reads "ConsentAnalytics", not the class name; each field starts on a new line.
     */
    override fun toString(): String {
        return "ConsentAnalytics" +
            "\nconsentFlowCompleted=${isConsentFlowCompleted}, " +
            "\nregion=$region, " +
            "\nccpaApplies=$isCcpaApplies, " +
            "\nccpaConsentState=$ccpaConsentState, " +
            "\noptInConsentApplies=$isOptInConsentApplies, " +
            "\noptInConsentState=$optInConsentState, " +
            "\nconsentMap=$consentMap"
    }
}
