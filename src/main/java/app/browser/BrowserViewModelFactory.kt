/*
 * Builds BrowserViewModel from the given url, title, navigator and resource provider for the
 * viewModels delegate.
 */
package app.browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import uitext.ResourceProvider
import lanvitec.adapter.LanviTecAdapter

internal class BrowserViewModelFactory(
    val url: String,
    val title: String,
    private val navigator: LanviTecAdapter,
    private val resourceProvider: ResourceProvider,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel; any other class throws.
        if (!modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return BrowserViewModel(url, title, navigator, resourceProvider) as T
    }

}
