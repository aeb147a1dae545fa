package app.lifecycle.adjust

import kotlinx.coroutines.flow.StateFlow

/**
 * Tracker for Adjust State
 */
internal interface AdjustStateTracker {

    /**
     * Indicates current Adjust state
     */
    val state: StateFlow<AdjustSessionInfo>

    /**
     * Applies changed consent state for tracker
     */
    fun onConsentStateChanged(consented: Boolean)
}
