/*
 * Calls close rather than dismiss, which ConfirmClickListener and UrlListener call.
 */
package privacy.settings

import android.view.View

/** The toolbar's back icon asks the view model to close the screen. */
internal class ToolbarNavigationListener(private val fragment: PrivacySettingsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.viewModel.close()
    }
}
