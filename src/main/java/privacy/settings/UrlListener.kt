/*
 * Each emission steps back one page at most; dismiss is called only when the web view has no
 * history left.
 */
package privacy.settings

import androidx.lifecycle.Observer

/** A close request goes back in the page's history first; on its first page the screen closes. */
internal class UrlListener(private val fragment: PrivacySettingsFragment) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        val webView = fragment.binding.webview
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            fragment.viewModel.dismiss()
        }
    }
}
