/*
 * List item for an analytics entry that takes its name and nullable partner id from AnalyticsData.
 * SelectAllListener rewrites its selected and leg-int flags from the cache.
 */
package consent.partner

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import consent.adprefs.ListItem
import java.util.Objects

data class AnalyticsPartnerData(
    override var isExpanded: Boolean = false,
    override var isSelected: Boolean,
    val isMainSelectable: Boolean,
    val isMainEnabled: Boolean,
    var isLegIntSelected: Boolean,
    val analyticsData: AnalyticsData
) : ListItem(7), PartnerItem {

    override val partnerId: Int?
        get() = analyticsData.agapId

    override val name: String
        get() = analyticsData.name

    /**
     * Id hashes 7 with the analytics field, not with the nullable agapId.
     */
    override val id: Int get() = Objects.hash(7, analyticsData.analytics)
}
