package com.lorrafen.ads

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Allow collect only not finishing Activities.
 *
 * @param downstream downstream flow.
 */
class ActiveActivityFilter(
    private val downstream: FlowCollector<Activity>
) : FlowCollector<Activity> {

    override suspend fun emit(value: Activity) {
        // A finishing activity is dropped, not buffered or delayed.
        if (!value.isFinishing) {
            downstream.emit(value)
        }
    }
}
