/*
 * Sends toolbar navigation clicks to the view model's exit handler, the same path as the secondary
 * button.
 */
package app.consent.request

import android.view.View

/** The toolbar's back or close icon: the user leaves this page. */
internal class NavigationClickListener(private val fragment: ConsentRequestFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.onExit()
    }
}
