/*
 * Handles a partner's LegInt switch by flipping the stored flag, writing it to the ad-prefs cache,
 * recomputing the header from the whole consent state, then rebuilding the visible list.
 */
package consent.partner

import android.widget.CompoundButton
import pj.PartnersViewModel
import consent.partner.AnalyticsPartnerData as AnalyticsPartnerItem

internal class PartnerCheckedListener(
    private val viewModel: PartnersViewModel,
    private val partner: AnalyticsPartnerItem
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Negates the item's own flag and ignores isChecked, so the item must stay in step with
        // the switch.
        val value = !partner.isLegIntSelected
        viewModel.adPrefsCache.setAnalyticsLegInt(partner.analyticsData, value)
        partner.isLegIntSelected = value

        (viewModel.allItems.firstOrNull { it is PartnerHeaderData } as PartnerHeaderData).run {
            isSelected = viewModel.computeConsentState()
        }
        viewModel.updateVisibleItems()
    }
}
