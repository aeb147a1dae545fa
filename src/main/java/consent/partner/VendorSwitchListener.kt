package consent.partner

import android.widget.CompoundButton
import pj.PartnersViewModel

internal class VendorSwitchListener(
    val presenter: PartnersViewModel,
    val item: IabPartnerData
) : CompoundButton.OnCheckedChangeListener {

    /**
     * isChecked is ignored; the view model decides the new state from the item.
     */
    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        presenter.onItemToggled(item)
    }
}
