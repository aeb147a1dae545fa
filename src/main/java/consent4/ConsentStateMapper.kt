package consent4

import app.option.DtoRef
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData

/**
 * Builds a ConsentSnapshot from one analytics option map plus the current values read from the
 * manager at call time.
 */
internal class ConsentStateMapper(
    private val manager: ConsentManager2,
) : (DtoRef<Map<AnalyticsData, Boolean>>) -> ConsentSnapshot {
    override fun invoke(option: DtoRef<Map<AnalyticsData, Boolean>>): ConsentSnapshot {
        return ConsentSnapshot(
            gdprSubConsent = option.value.mapKeys { (k, _) -> k.analytics },
            isRequired = manager.isAdsConsentCompleted,
            updatedRegion = manager.regionDetector.region,
            isCcpaRequired = manager.easyConsent.isCcpaApplies,
            ccpaConsentState = manager.easyConsent.state,
            isOptInApplies = manager.optInConsent.isOptInApplies,
            optInConsentState = manager.optInConsent.state,
        )
    }
}
