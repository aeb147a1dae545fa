/*
 * Builds BlockAppViewModel for ViewModelProvider, passing its five constructor values through
 * unchanged.
 */
package app.view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import agate.AgateManager as AgateManagerImpl
import app.stop.StopAppInteractor
import uitext.ResourceProvider
import state.BlockAppState

//MARK: - BlockAppViewModelFactory

internal class BlockAppViewModelFactory(
    private val consentConfig: AgateManagerImpl,
    private val consentManager: StopAppInteractor,
    private val resourceProvider: ResourceProvider,
    private val theme: BlockReason,
    private val initialState: BlockAppState
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass.isAssignableFrom(BlockAppViewModel::class.java)) {
            BlockAppViewModel(consentConfig, consentManager, resourceProvider, theme, initialState) as T
        } else {
            // Any class outside that range, such as an unrelated ViewModel subclass, fails here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }

}
