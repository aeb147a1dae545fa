/*
 * Called once per fragment with that fragment, it turns the fragment's arguments and context into
 * a view model factory that shares the screen's cache and navigator.
 */
package app.consent.lambda

import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.adprefs.AdPrefsCache
import consent.navigation.ConsentNavigator
import nordavia.NordaViaViewModelFactory
import uitext.ResourceProvider

/**
 * Builds the purpose learn-more screen's view model factory from the purpose the navigator put in
 * the screen's arguments.
 */
internal class PurposeDataLambda(
    private val cache: AdPrefsCache,
    private val navigator: ConsentNavigator,
) : (Fragment) -> ViewModelProvider.Factory {

    /**
     * Throws if the fragment has no arguments, is not attached, or lacks a PurposeData under the
     * key; BundleCompat picks the typed getter on newer platforms.
     */
    override fun invoke(fragment: Fragment): ViewModelProvider.Factory = NordaViaViewModelFactory(
        BundleCompat.getParcelable(fragment.requireArguments(), "KEY_PURPOSE_DATA", PurposeData::class.java)!!,
        cache,
        navigator,
        ResourceProvider(fragment.requireContext()),
    )
}
