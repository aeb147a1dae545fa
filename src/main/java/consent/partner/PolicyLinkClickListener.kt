/*
 * Click handler that opens the vendor's legitimate-interest claim URL, titled with the leg-int
 * policy string resource.
 */
package consent.partner

import android.view.View
import com.lorrafen.cross.logic.puzzle.R
import vendorlist.VendorData
import pj.PartnersViewModel

internal class PolicyLinkClickListener(
    val presenter: PartnersViewModel,
    val vendor: VendorData
) : View.OnClickListener {

    override fun onClick(v: View) {
        presenter.openLink(v.context.getString(R.string.eb_consent_partner_legint_policy), vendor.legIntClaimUrl)
    }

}
