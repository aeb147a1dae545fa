package app.view

import app.agate.isBlocked
import app.stop.AgateManagerImpl
import app.stop.StopAppInteractor
import base.BaseViewModel
import resource.ResourceProvider
import state.BlockAppState

internal class BlockAppViewModel(
    private val consentConfig: AgateManagerImpl,
    private val consentManager: StopAppInteractor,
    resourceProvider: ResourceProvider,
    private val themeType: FirebaseFlags,
    private val initialState: BlockAppState
) : BaseViewModel<BlockAppState>(initialState) {

    override fun onInitialize() {}

    fun requestConsent() {
        // Only AGATE is handled here, so no other branch is taken.
        when (themeType) {
            FirebaseFlags.AGATE -> requestAgateConsent()
        }
    }

    private fun requestAgateConsent() {
        // A stop is scheduled only while the current repository status counts as blocked;
        // otherwise nothing happens.
        if (consentConfig.repository.state.value.status.isBlocked) {
            consentManager.scheduleStop(this::onStop)
        }
    }

}
