/*
 * Returns the held partners fragment on every call, acting as a supplier.
 */
package consent.partner

import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment

internal class FragmentSupplier(private val fragment: PartnersFragment) : () -> PartnersFragment {
    override fun invoke() = fragment
}
