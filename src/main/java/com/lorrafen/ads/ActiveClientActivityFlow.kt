package com.lorrafen.ads

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Allow collect only not ad and not finishing activities.
 *
 * @param downstream downstream flow.
 */
class ActiveClientActivityFlow<T : Activity>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Ad activities and finishing activities are both skipped.
        if (!AdActivityFilter.isAdActivity(value) && !value.isFinishing) {
            downstream.emit(value)
        }
    }
}
