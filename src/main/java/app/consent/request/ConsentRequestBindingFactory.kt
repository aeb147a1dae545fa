/*
 * Builds the view binding for the consent request layout by looking up each required child by id
 * under the given root view. The id variable always holds the id being looked up. When a lookup
 * returns null, the labelled run block is left early and that id's resource name goes into the
 * thrown exception. If every view is found, the root and the found views are passed to the binding
 * constructor and returned.
 */
package app.consent.request

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.material.appbar.MaterialToolbar
import consent.databinding.EbConsentRequestFragmentBinding

internal object ConsentRequestBindingFactory : (View) -> EbConsentRequestFragmentBinding {

    override fun invoke(view: View): EbConsentRequestFragmentBinding {
        var id = R.id.bottomBarrier
        // Leaving this block through return@missingId skips the binding's return and reaches the
        // exception below, with id still set to the view that was not found.
        run missingId@{
            // The barrier is only required to exist; it is not kept in the binding.
            ViewBindings.findChildViewById<Barrier>(view, id) ?: return@missingId

            id = R.id.buttonBar
            val buttonBar = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId

            id = R.id.message
            val message = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId

            id = R.id.messageAction
            val messageAction = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId

            id = R.id.negativeAction
            val negativeAction = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId

            id = R.id.popupContent
            val popupContent = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@missingId

            id = R.id.positiveAction
            val positiveAction = ViewBindings.findChildViewById<Button>(view, id) ?: return@missingId

            id = R.id.scroll
            val scroll = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: return@missingId

            id = R.id.scrollContent
            val scrollContent = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId

            id = R.id.scrollContentBottomExtraSpace
            val scrollContentBottomExtraSpace = ViewBindings.findChildViewById<Space>(view, id) ?: return@missingId

            id = R.id.scrollIndicatorDown
            val scrollIndicatorDown = ViewBindings.findChildViewById<View>(view, id) ?: return@missingId

            id = R.id.scrollIndicatorUp
            val scrollIndicatorUp = ViewBindings.findChildViewById<View>(view, id) ?: return@missingId

            id = R.id.subtitle
            val subtitle = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId

            id = R.id.title
            val title = ViewBindings.findChildViewById<TextView>(view, id) ?: return@missingId

            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, id) ?: return@missingId

            // The root is cast to ConstraintLayout, so a root of another type throws
            // ClassCastException here instead of the missing-view exception.
            return EbConsentRequestFragmentBinding(
                view as ConstraintLayout, buttonBar, message,
                messageAction, negativeAction, popupContent, positiveAction, scroll,
                scrollContent, scrollContentBottomExtraSpace, scrollIndicatorDown,
                scrollIndicatorUp, subtitle, title, toolbar
            )
        }
        // For example, if message is absent, id is still R.id.message at this point. The exception
        // then reports that view's full resource name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
