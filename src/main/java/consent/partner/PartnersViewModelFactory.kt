/*
 * Builds PartnersViewModel for ViewModelProvider, passing the four injected dependencies to its
 * constructor, and rejects any other requested class.
 */
package consent.partner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import uitext.ResourceProvider
import consent.adprefs.AdPrefsCache
import consent.navigation.ConsentNavigator as ConsentRepository
import pj.PartnersViewModel
import gdpr.BaseGdprEvents as EventLogger

internal class PartnersViewModelFactory(
    private val dataSource: ConsentRepository,
    private val resourceProvider: ResourceProvider,
    private val logger: EventLogger,
    private val adPrefsCache: AdPrefsCache
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of PartnersViewModel, and the cast to T holds
        // for that case as well.
        if (modelClass.isAssignableFrom(PartnersViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PartnersViewModel(
                repository = dataSource,
                resourceProvider = resourceProvider,
                logger = logger,
                adPrefsCache = adPrefsCache
            ) as T
        }
        // Reached for every class that PartnersViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
