/*
 * Maps whether GDPR applies into a map of analytics entries to permissions, passed to hj.l,
 * through one of three branches. A restricted GDPR region checks vendor-list consents, an opt-in
 * region gates consent-requiring entries on a known state, and otherwise every AnalyticsData entry
 * is enabled.
 */
package consent4

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import consent.optin.OptInState as OptInConsentState
import logging.Logger2 as Logger

class GdprAnalyticsMapper(private val manager: ConsentManagerImpl) : (Boolean) -> Any {
    override fun invoke(gdprApplies: Boolean): Any = with(manager) {
        if (gdprApplies && ePrivacyConsent.isRegionRestricted()) {
            // GDPR applies and the region is restricted, so vendor consents can be checked
            val vendorList = gdprManager.vendorList

            if (vendorList == null && isAdsConsentCompleted()) {
                // ads consent completed but the vendor list is not loaded yet
                Logger.config { "[ConsentManager][Analytics]: vendor list state is not ready, waiting.." }
                // If ads consent is not completed, a null vendor list does not stop here, and
                // vendor-backed entries then map to null instead.
                return hj.e_2
            }

            // we have either the vendor list or it's not required
            val analyticsListState = ePrivacyConsent.analyticsListState

            analyticsListState.map
                .mapValues { (data, isAllowed) ->
                    val vendorId = data.vendorId

                    if (vendorId != null) {
                        if (vendorList != null) {

                            val vendorConsent = vendorList.vendors.get(vendorId)
                            val vendorLegInt = vendorList.legIntVendors.get(vendorId)

                            // Vendor consent false gives false; true with no leg-int purposes
                            // gives true; otherwise the vendor's leg-int flag decides. Every
                            // purpose and leg-int purpose must then also be granted, so one denied
                            // purpose gives false.
                            val legIntRequirementMet = if (!vendorConsent) {
                                false
                            } else if (data.legIntPurposes.isEmpty()) {
                                true
                            } else {
                                vendorLegInt
                            }

                            legIntRequirementMet &&
                                data.purposes.all(vendorList.purposes::get) &&
                                data.legIntPurposes.all(vendorList.legIntPurposes::get)
                        } else {
                            null
                        }
                    } else {
                        // Entries without a vendorId keep their stored allowed flag unchanged.
                        isAllowed
                    }
                }
                .let { hj.l(it) }
        } else if (optInConsent.isOptInApplies) {
            // we don't know user's consent status yet -> disable all collectors that require consent
            val isConsentKnown = optInConsent.state != OptInConsentState.UNKNOWN

            // With opt-in state UNKNOWN, only entries whose analytics are not required stay
            // enabled; once any state is known, all entries are enabled.
            AnalyticsData.entries
                .associateWith { isConsentKnown || !it.analytics.required }
                .let { hj.l(it) }
        } else {
            AnalyticsData.entries
                .associateWith { true }
                .let { hj.l(it) }
        }
    }
}
