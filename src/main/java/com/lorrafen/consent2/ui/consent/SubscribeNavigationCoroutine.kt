/*
 * Maps each consent request state to a UI state: FINISH completes the flow, BLOCKED_BY_AGATE
 * blocks, and any other state shows the modal with a countdown. While AppUpdate is the current
 * state nothing is shown, and the resulting state is stored in pendingState instead.
 */
package com.lorrafen.consent2.ui.consent

import logging.ConsentLog
import consent4.ConsentRequestState
import java.util.logging.Level

/**
 * Reacts to a new consent request state; while the app update screen is shown the state is kept as pending.
 */
internal fun ConsentViewModel.onConsentRequestStateChanged(
    requestState: ConsentRequestState,
    isFirstStart: Boolean
) {
    if (ConsentLog.isEnabled) {
        ConsentLog.logger.log(Level.CONFIG, "[ConsentViewModel] ConsentRequestState changed: $requestState")
    }
    if (requestState == ConsentRequestState.FINISH) {
        if (_state.value == ConsentState.AppUpdate) {
            // Only the latest request state is kept, because each call overwrites pendingState.
            pendingState = ConsentState.Hidden
        } else {
            completeFlow()
        }
    } else {
        if (_state.value == ConsentState.AppUpdate) {
            pendingState = if (requestState == ConsentRequestState.BLOCKED_BY_AGATE) {
                ConsentState.BlockedByAgate
            } else {
                ConsentState.ShowConsent(requestState)
            }
        } else {
            if (requestState == ConsentRequestState.BLOCKED_BY_AGATE) {
                // The state is set before openBlocked so that observers already see BlockedByAgate
                // when the screen opens.
                _state.value = ConsentState.BlockedByAgate
                navigator.openBlocked()
            } else {
                showModalAndStartCountdown(requestState, isFirstStart)
            }
        }
    }
}
