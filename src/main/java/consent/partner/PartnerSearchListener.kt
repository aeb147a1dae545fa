/*
 * Routes search box text changes to the partners view model as a live search.
 */
package consent.partner

import androidx.appcompat.widget.SearchView
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment

internal class PartnerSearchListener(private val fragment: PartnersFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(s: String?) = false
    override fun onQueryTextChange(s: String?): Boolean {
        // A null query is searched as an empty string.
        fragment.viewModel.search(s.orEmpty())
        return true
    }
}
