/*
 * Builds PurposesViewModel for the saved-state factory machinery, passing the consent manager,
 * navigator, UI config and logger given at construction, plus the SavedStateHandle that the base
 * factory supplies for each request.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import m8.a_2 as AdPrefsLogger
import o8.a_2 as PurposesNavigator
import r8.g0_2 as UiConfig
import t7.f as ConsentManager

/**
 * Passing null as the default arguments means each handle holds only state restored for its key.
 */
internal class PurposesViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val consentManager: ConsentManager,
    private val navigator: PurposesNavigator,
    private val uiConfig: UiConfig,
    private val logger: AdPrefsLogger,
) : AbstractSavedStateViewModelFactory(owner, null) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Accepts PurposesViewModel or any of its supertypes, such as ViewModel itself. Any other
        // class throws.
        if (!modelClass.isAssignableFrom(PurposesViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return PurposesViewModel(consentManager, navigator, uiConfig, logger, handle) as T
    }
}
