/*
 * Each emitted title replaces the toolbar's, an empty one included.
 */
package privacy.settings

import androidx.lifecycle.Observer

/** Shows the title the page asked for in the toolbar. */
internal class TitleListener(private val fragment: PrivacySettingsFragment) : Observer<String> {
    override fun onChanged(value: String) {
        fragment.binding.toolbar.title = value
    }
}
