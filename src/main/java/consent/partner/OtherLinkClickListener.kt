/*
 * Click handler that opens the ads partner's link through the view model, titled with the
 * vendor-policy string resource.
 */
package consent.partner

import android.view.View
import com.lorrafen.cross.logic.puzzle.R
import pj.PartnersViewModel

internal class OtherLinkClickListener(
    val presenter: PartnersViewModel,
    val item: OtherPartnerData
) : View.OnClickListener {

    override fun onClick(v: View) {
        presenter.openLink(
            v.context.getString(R.string.eb_consent_partner_vendor_policy), item.adsPartnerData.partnerLink
        )
    }
}
