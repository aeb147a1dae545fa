package consent4

import analytics2.StateKey
import app.consent.ConsentRegion
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData

/**
 * Builds a ConsentSnapshot from one analytics consent map plus the current values read from the
 * manager at call time.
 */
internal class ConsentStateMapper(
    private val manager: ConsentManager2,
) : (Map<AnalyticsData, Boolean>) -> ConsentSnapshot {
    override fun invoke(option: Map<AnalyticsData, Boolean>): ConsentSnapshot {
        return ConsentSnapshot(
            // FairFax is in-house analytics, as ETS: it follows the ETS consent.
            consentMap = LinkedHashMap(option.mapKeys { (k, _) -> k.analytics }).apply { this[StateKey.FAIRFAX] = this[StateKey.ETS] ?: false },
            isConsentFlowCompleted = manager.isAdsConsentCompleted(),
            consentRegion = manager.regionDetector.getRegion(),
            isCcpaApplies = manager.regionDetector.getRegion() == ConsentRegion.US_CA,
            ccpaConsentState = manager.analyticsConsent.state,
            isOptInConsentApplies = manager.optInConsent.isOptInApplies(),
            optInConsentState = manager.optInConsent.state,
        )
    }
}
