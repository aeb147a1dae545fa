/*
 * Switch handler that toggles an IAB vendor's leg-int choice in the cache and on the item, then
 * refreshes the visible items.
 */
package consent.partner

import android.widget.CompoundButton
import pj.PartnersViewModel

internal class LegIntSwitchListener(
    val presenter: PartnersViewModel,
    val item: IabPartnerData
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        // Negates the item's flag instead of using isChecked.
        val isLegIntSelected = !item.isLegIntSelected
        presenter.adPrefsCache.setVendorLegInt(item.vendorData, isLegIntSelected)
        item.isLegIntSelected = isLegIntSelected
        presenter.updateVisibleItems()
    }
}
