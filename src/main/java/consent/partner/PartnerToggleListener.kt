/*
 * Forwards every checked change of a partner switch to onItemToggled and ignores isChecked, so the
 * view model decides the new state.
 */
package consent.partner

import android.widget.CompoundButton
import pj.PartnersViewModel
import consent.partner.AnalyticsPartnerData as AnalyticsPartnerItem

internal class PartnerToggleListener(
    private val viewModel: PartnersViewModel,
    private val partner: AnalyticsPartnerItem
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.onItemToggled(partner)
    }
}
