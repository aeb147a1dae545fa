/*
 * Decides, when asked, whether the app should stop. For the AGATE reason it reads the current
 * action from the AgateManager store and, if blocked, has StopAppInteractor schedule a stop with
 * close as the callback.
 */
package app.view

import agate.AgateManager as AgateManagerImpl
import agatestate.isBlocked
import app.stop.StopAppInteractor
import uitext.ResourceProvider
import viewmodel.BaseViewModel
import state.BlockAppState

internal class BlockAppViewModel(
    private val consentConfig: AgateManagerImpl,
    private val consentManager: StopAppInteractor,
    resourceProvider: ResourceProvider,
    private val themeType: BlockReason,
    private val initialState: BlockAppState
) : BaseViewModel<BlockAppState>(initialState) {

    override fun onCreate() {}

    fun requestConsent() {
        when (themeType) {
            BlockReason.AGATE -> requestAgateConsent()
        }
    }

    private fun requestAgateConsent() {
        // Reads the store's value once per call, so a later switch to blocked has no effect until
        // requestConsent runs again.
        if (consentConfig.store.state.value.action.isBlocked()) {
            consentManager.scheduleStop(this::close)
        }
    }

}
