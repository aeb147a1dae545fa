/*
 * Click handler that asks the view model to open the vendor's policy URL, titled with the
 * vendor-policy string resource.
 */
package consent.partner

import android.view.View
import com.lorrafen.cross.logic.puzzle.R
import vendorlist.VendorData
import pj.PartnersViewModel

internal class AnalyticsLinkClickListener(
    val presenter: PartnersViewModel,
    val vendor: VendorData
) : View.OnClickListener {

    override fun onClick(v: View) {
        presenter.openLink(v.context.getString(R.string.eb_consent_partner_vendor_policy), vendor.policyUrl)
    }
}
