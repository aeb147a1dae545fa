/*
 * Forwards every check change on a vendor row to the view model's toggleVendor, ignoring the
 * reported checked value.
 */
package app.consent.purposes

import android.widget.CompoundButton

internal class VendorCheckListener(
    private val viewModel: PartnersViewModel,
    private val item: PurposeItemData
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        viewModel.toggleVendor(item)
    }
}
