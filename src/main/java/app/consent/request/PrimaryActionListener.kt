/*
 * Forwards every primary button click straight to the view model's enter handler.
 */
package app.consent.request

import android.view.View

/** The page's primary button: the user goes on (enters) from this page. */
internal class PrimaryActionListener(private val fragment: ConsentRequestFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.onEnter()
    }
}
