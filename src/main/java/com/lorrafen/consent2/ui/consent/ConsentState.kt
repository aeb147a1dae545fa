/*
 * Lists the UI states the consent view model publishes; the activity ends the flow on Hidden and
 * shows the overlay only for Loading.
 */
package com.lorrafen.consent2.ui.consent

import consent4.ConsentRequestState

/**
 * Describes current UI state.
 */
internal sealed interface ConsentState {
    object Loading : ConsentState
    object Hidden : ConsentState
    data class ShowConsent(val requestState: ConsentRequestState) : ConsentState
    object BlockedByAgate : ConsentState
    object AppUpdate : ConsentState
}
