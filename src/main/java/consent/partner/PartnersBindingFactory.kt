/*
 * Builds the partners fragment's view binding from an inflated root by finding the list, search
 * view and toolbar children by id in that order. The first missing child stops the lookups and
 * leads to a NullPointerException naming that id's resource; on success all three children go into
 * the binding with the root.
 */
package consent.partner

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.material.appbar.MaterialToolbar
import databinding.EbConsentPartnersFragmentBinding

object PartnersBindingFactory {
    /**
     * Exposed as a function reference, so callers can pass it wherever a View-to-binding function
     * is expected.
     */
    val binder = ::bind

    private fun bind(view: View): EbConsentPartnersFragmentBinding {
        // id tracks the view looked up last, so the error names the missing one
        var id = R.id.partnersList
        val list: RecyclerView? = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (list != null) {
            id = R.id.searchView
            val search: SearchView? = ViewBindings.findChildViewById<SearchView>(view, id)
            if (search != null) {
                id = R.id.toolbar
                val toolbar: MaterialToolbar? = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
                if (toolbar != null) {
                    // The root cast throws ClassCastException if the view is not a
                    // ConstraintLayout.
                    return EbConsentPartnersFragmentBinding(
                        view as ConstraintLayout,
                        list,
                        search,
                        toolbar
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }
}
