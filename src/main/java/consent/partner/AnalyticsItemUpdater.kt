/*
 * Returns a new set holding the given analytics partner added to the incoming set; the Int
 * argument is ignored.
 */
package consent.partner

import consent.partner.AnalyticsPartnerData as AnalyticsPartnerItem

class AnalyticsItemUpdater(private val analyticsPartner: AnalyticsPartnerItem) : Function2<Int, Set<AnalyticsPartnerItem>?, Set<AnalyticsPartnerItem>> {
    override fun invoke(unused: Int, set: Set<AnalyticsPartnerItem>?): Set<AnalyticsPartnerItem> =
        if (set != null) {
            set + analyticsPartner
        } else {
            // A null set starts a one-element set.
            setOf(analyticsPartner)
        }
}
