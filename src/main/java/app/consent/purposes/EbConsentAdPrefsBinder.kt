/*
 * Binds an inflated ads-preferences layout into an EbConsentAdPrefsFragmentBinding by finding each
 * required child view by ID. The buttons panel is found first, and its two buttons are searched
 * within that panel. The list, progress bar, guideline and toolbar are then searched from the
 * root. Any missing view stops the bind with a NullPointerException that names the resource, so a
 * binding is never built partially.
 */
package app.consent.purposes

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import dj.ButtonsPanelBinding
import dj.EbConsentAdPrefsFragmentBinding

internal class EbConsentAdPrefsBinder : (View) -> EbConsentAdPrefsFragmentBinding {

    override fun invoke(p1: View): EbConsentAdPrefsFragmentBinding {
        val viewId = R.id.buttonsPanelContent
        val buttonsPanel = ViewBindings.findChildViewById<View>(p1, viewId)
            ?: throw NullPointerException("Missing required view with ID: ".plus(p1.resources.getResourceName(viewId)))
        // These lookups start from the panel rather than the root, so both buttons must be
        // descendants of the buttons panel.
        val child2 = ViewBindings.findChildViewById<View>(buttonsPanel, R.id.acceptAllAndExit)
            ?: throw NullPointerException("Missing required view with ID: ".plus(buttonsPanel.resources.getResourceName(R.id.acceptAllAndExit)))
        val child3 = ViewBindings.findChildViewById<View>(buttonsPanel, R.id.saveAndExit)
            ?: throw NullPointerException("Missing required view with ID: ".plus(buttonsPanel.resources.getResourceName(R.id.saveAndExit)))
        // The panel is cast to ConstraintLayout, as the root is below, so any other layout type
        // there throws a ClassCastException.
        val buttonsBinding = ButtonsPanelBinding(
            buttonsPanel as ConstraintLayout,
            child2,
            child3)

        var viewId1 = R.id.list
        val list = ViewBindings.findChildViewById<RecyclerView>(p1, viewId1)
            ?: throw NullPointerException("Missing required view with ID: ".plus(p1.resources.getResourceName(viewId1)))

        viewId1 = R.id.progressBar
        val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(p1, viewId1)
            ?: throw NullPointerException("Missing required view with ID: ".plus(p1.resources.getResourceName(viewId1)))

        // The guideline must be present or the bind fails, though the binding keeps no reference
        // to it.
        viewId1 = R.id.progressBarGuideline
        ViewBindings.findChildViewById<Guideline>(p1, viewId1)
            ?: throw NullPointerException("Missing required view with ID: ".plus(p1.resources.getResourceName(viewId1)))

        viewId1 = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(p1, viewId1)
            ?: throw NullPointerException("Missing required view with ID: ".plus(p1.resources.getResourceName(viewId1)))
        return EbConsentAdPrefsFragmentBinding(
            p1 as ConstraintLayout,
            buttonsBinding,
            list,
            progressBar,
            toolbar)
    }

    internal companion object {
        /**
         * This one shared instance serves as the bind function and holds no state between calls.
         */
        val bindFunction = EbConsentAdPrefsBinder()
    }
}
