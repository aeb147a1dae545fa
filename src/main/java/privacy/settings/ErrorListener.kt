/*
 * INVISIBLE rather than GONE keeps the web view's layout space; any state but Error, NoError
 * included, shows it again.
 */
package privacy.settings

import android.view.View
import androidx.lifecycle.Observer

/** Hides the page once it failed to load; the dialog is shown by [DialogStateListener]. */
internal class ErrorListener(private val fragment: PrivacySettingsFragment) : Observer<LoadState> {
    override fun onChanged(value: LoadState) {
        fragment.binding.webview.visibility = if (value is LoadState.Error) View.INVISIBLE else View.VISIBLE
    }
}
