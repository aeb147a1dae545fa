/*
 * Runs an AdElement's execute step as a CancelableTask, logging any failure.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.ErrorLogger
import io.bidmachine.rendering.utils.taskmanager.CancelableTask

internal class AdElementTask(private val adElement: AdElement) : CancelableTask() {

    override fun runTask() {
        try {
            adElement.execute()
        } catch (t: Throwable) {
            ErrorLogger.log(t)
        }
    }
}
