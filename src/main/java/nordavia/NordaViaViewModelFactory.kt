package nordavia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.navigation.ConsentNavigator as ConsentRepository
import consent.adprefs.AdPrefsCache
import uitext.ResourceProvider

/**
 * Supplies the arguments NordaViaViewModel needs, which the default ViewModel factory
 * cannot provide.
 */
internal class NordaViaViewModelFactory(
    private val purposeData: PurposeData,
    private val adPrefsCache: AdPrefsCache,
    private val repository: ConsentRepository,
    private val resourceProvider: ResourceProvider
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for a supertype of NordaViaViewModel,
        // which makes the unchecked cast below valid.
        if (modelClass.isAssignableFrom(NordaViaViewModel::class.java)) {
            return NordaViaViewModel(
                purposeData,
                adPrefsCache,
                repository,
                resourceProvider
            ) as T
        }

        // Any other class requested from this factory fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
