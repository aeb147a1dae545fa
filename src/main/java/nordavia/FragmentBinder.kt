package nordavia

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.material.appbar.MaterialToolbar
import consent.databinding.PurposeLearnMoreFragmentBinding

/**
 * Binds the layout by hand; the root must be a ConstraintLayout containing recyclerView and
 * toolbar.
 */
internal class FragmentBinder : Function1<View, PurposeLearnMoreFragmentBinding> {

    public override fun invoke(p1: View): PurposeLearnMoreFragmentBinding {
        val view = p1
        // id always holds the last view looked up, so the error names whichever required view was
        // missing.
        var id: Int
        id = R.id.recyclerView
        val view1 = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (view1 != null) {
            id = R.id.toolbar
            val view2 = ViewBindings.findChildViewById<MaterialToolbar>(view, id)
            if (view2 != null) {
                // Throws ClassCastException if the root is not a ConstraintLayout.
                val view3 = view as ConstraintLayout
                return PurposeLearnMoreFragmentBinding(view3, view1, view2)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        val concat = "Missing required view with ID: " + resourceName
        throw NullPointerException(concat)
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every fragment.
         */
        val BINDER: FragmentBinder = FragmentBinder()
    }
}
