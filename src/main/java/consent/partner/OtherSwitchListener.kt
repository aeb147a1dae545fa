/*
 * Switch handler that passes an ads partner row to the view model's onItemToggled, without reading
 * the checked value.
 */
package consent.partner

import android.widget.CompoundButton
import pj.PartnersViewModel

internal class OtherSwitchListener(
    val presenter: PartnersViewModel,
    val item: OtherPartnerData
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        presenter.onItemToggled(item)
    }
}
