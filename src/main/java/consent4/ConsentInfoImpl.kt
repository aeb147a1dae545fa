/*
 * Holds one consent snapshot: the region, which of CCPA, GDPR and opt-in apply, each regime's
 * state, the raw strings and two GDPR partner maps. isNetworkAllowed answers from the first regime
 * that applies, and isNetworkAllowedByRegion adds per-region rules on top of it.
 */
package consent4

import app.consent.ConsentRegion
import privacy.ccpa.ConsentCcpa as CcpaConsent
import app.consent4.ConsentState as GdprConsentState
import consent.optin.OptInState as OptInConsentState

data class ConsentInfoImpl(
    override val region: ConsentRegion,
    val ccpa: Boolean,
    val ccpaConsentState: CcpaConsent,
    override val ccpaString: String?,
    val gdprApplies: Boolean,
    val optIn: Boolean,
    val gdprConsentState: GdprConsentState,
    val optInConsentState: OptInConsentState,
    override val tcfString: String?,
    val gppString: String?,
    val gppSid: String?,
    val gdprBoolPartnersConsent: Map<String, Boolean>,
    val gdprIabPartnersConsent: Map<String, Boolean>
) : ConsentInfo {
    /**
     * True if any regime applies or the region is UNKNOWN; with all three flags false and the
     * region UNKNOWN, isNetworkAllowed denies every network.
     */
    val applies = gdprApplies || ccpa || optIn || region == ConsentRegion.UNKNOWN
    override val isCcpaApplicable: Boolean
        get() = ccpa
    override val isGdprApplicable: Boolean
        get() = gdprApplies
    override val isOptInApplicable: Boolean
        get() = optIn
    /**
     * Regimes are checked in the order CCPA, GDPR, opt-in, so a user under both CCPA and GDPR is
     * judged by doNotSell alone; with none applying, a network is allowed only when applies is
     * false.
     */
    override fun isNetworkAllowed(networkName: String): Boolean {
        return when {
            ccpa -> !ccpaConsentState.doNotSell
            gdprApplies -> {
                when {
                    // REJECTED denies all; otherwise the boolean map is read before the IAB map,
                    // and a network in neither map is denied.
                    gdprConsentState == GdprConsentState.REJECTED -> false
                    else -> gdprBoolPartnersConsent[networkName]
                        ?: gdprIabPartnersConsent[networkName]
                        ?: false
                }
            }
            optIn -> optInConsentState == OptInConsentState.ACCEPTED
            else -> !applies
        }
    }
    override val isOptInAccepted: Boolean
        get() = optInConsentState == OptInConsentState.ACCEPTED
    override fun isNetworkAllowedByRegion(networkName: String): Boolean {
        // branches follow the declaration order of ConsentRegion
        return when (region.ordinal) {
            0 -> false
            1 -> isNetworkAllowed(networkName) && gdprConsentState == GdprConsentState.ACCEPTED
            2 -> isNetworkAllowed(networkName)
            3 -> true
            4 -> isNetworkAllowed(networkName)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun toString(): String {
        return "ConsentAdsregion=$region, applies=$applies (gdpr=$gdprApplies, ccpa=$ccpa, optIn=$optIn), " +
            "\noptInConsentState=$optInConsentState \nccpaConsentState=$ccpaConsentState, " +
            "ccpaString=$ccpaString, \ngdprConsentState=$gdprConsentState, tcfString=$tcfString, " +
            "\ngppString=$gppString, \ngppSid=$gppSid, \ngdprBoolPartnersConsent=$gdprBoolPartnersConsent," +
            "\ngdprIabPartnersConsent=$gdprIabPartnersConsent"
    }
}
