/*
 * Creates ConsentSettingsViewModel instances for a fragment, each with that fragment's
 * SavedStateHandle, always enabled and starting on the terms options page.
 */
package app.consent.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import consent3.GdprEventTracker
import consent.navigation2.ConsentRouterImpl
import app.consent.request.ConsentPage
import uitext.ResourceProvider
import consent4.ConsentManagerApi

/**
 * Passing null default arguments means each new handle starts empty apart from state saved earlier
 * for the owner.
 */
internal class ConsentViewModelFactory(
    owner: Fragment,
    private val navigator: ConsentRouterImpl,
    consentManager: ConsentManagerApi,
    private val consentLogger: GdprEventTracker,
    private val resourceProvider: ResourceProvider
) : AbstractSavedStateViewModelFactory(owner, null) {

    private val consentManager: ConsentManagerApi = consentManager

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // isAssignableFrom passes for ConsentSettingsViewModel and any of its supertypes, such as
        // ViewModel; any other class, including a subclass, throws.
        if (!modelClass.isAssignableFrom(ConsentSettingsViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        val viewModel = ConsentSettingsViewModel(
            navigator,
            resourceProvider,
            consentManager,
            consentLogger,
            handle,
            true
        )
        // Assigned after the constructor returns, so the screen opens on the terms options page.
        viewModel.page.value = ConsentPage.TermsOptionsPage.termsOptions
        // The unchecked cast holds because the check above only lets T be this class or a
        // supertype of it.
        return viewModel as T
    }
}
