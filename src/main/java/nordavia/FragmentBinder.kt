/*
 * Binds an inflated layout to PurposeLearnMoreFragmentBinding by finding its RecyclerView and
 * toolbar children, failing if either is absent; BINDER is the shared instance handed to
 * viewBinding.
 */
package nordavia

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.material.appbar.MaterialToolbar
import consent.databinding.PurposeLearnMoreFragmentBinding

internal class FragmentBinder : Function1<View, PurposeLearnMoreFragmentBinding> {

    public override fun invoke(view: View): PurposeLearnMoreFragmentBinding {
        // id holds the last ID looked up, so the error names whichever view was missing first.
        var id: Int
        id = R.id.recyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (recyclerView != null) {
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
            if (toolbar != null) {
                // The root is cast to ConstraintLayout, so a different root type throws
                // ClassCastException.
                return PurposeLearnMoreFragmentBinding(view as ConstraintLayout, recyclerView, toolbar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        val BINDER: FragmentBinder = FragmentBinder()
    }
}
