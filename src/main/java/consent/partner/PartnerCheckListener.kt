/*
 * Forwards every check-state change of a button to the view model as a toggle of the held
 * category.
 */
package consent.partner

import android.widget.CompoundButton
import pj.PartnersViewModel
import consent.partner.AgapPartnerData as AgapPartnerItem

internal class PartnerCheckListener(private val viewModel: PartnersViewModel, private val category: AgapPartnerItem) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The new checked value is not passed on; only the category is.
        viewModel.onItemToggled(category)
    }
}
