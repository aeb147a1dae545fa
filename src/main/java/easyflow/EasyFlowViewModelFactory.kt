/*
 * Gives the terms page fragment its TermsViewModel, built from the router, consent manager, event
 * logger and resource provider this factory was given. The base factory supplies a saved-state
 * handle, which is passed on so that state the view model saves survives recreation.
 */
package easyflow

import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import consent.navigation2.ConsentRouter
import consent3.GdprEvents
import consent4.ConsentManagerApi
import terms.TermsViewModel
import uitext.ResourceProvider

/**
 * Builds the view model of the easy consent (terms) page for [owner].
 */
internal class EasyFlowViewModelFactory(
    owner: Fragment,
    private val navigator: ConsentRouter,
    private val consentManager: ConsentManagerApi,
    private val consentLogger: GdprEvents,
    private val resourceProvider: ResourceProvider,
) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Also accepts a request for a supertype of TermsViewModel; any other class throws.
        if (!modelClass.isAssignableFrom(TermsViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return TermsViewModel(navigator, resourceProvider, consentManager, consentLogger, handle) as T
    }
}
