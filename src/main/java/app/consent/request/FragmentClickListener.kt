/*
 * Routes a click to the consent request view model according to the listener's kind.
 */
package app.consent.request

import android.view.View

/**
 * Clicks on the consent request screen's buttons; [kind] 0 is the secondary (negative) button,
 * with which the user leaves the page.
 */
internal class FragmentClickListener(private val fragment: ConsentRequestFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Kinds other than 0 do nothing.
        when (kind) {
            0 -> fragment.viewModel.onExit()
        }
    }
}
