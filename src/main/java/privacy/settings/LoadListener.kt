/*
 * Each url and header pair emitted starts a new load; loadUrl returns before the page loads, so
 * the timeout starts with the load.
 */
package privacy.settings

import androidx.lifecycle.Observer

/** Loads the settings url with its request headers and starts the load timeout. */
internal class LoadListener(
    private val fragment: PrivacySettingsFragment
) : Observer<Pair<String, Map<String, String>>> {
    override fun onChanged(value: Pair<String, Map<String, String>>) {
        fragment.binding.webview.loadUrl(value.first, value.second)
        fragment.viewModel.onLoadStarted()
    }
}
