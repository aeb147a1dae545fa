/*
 * When the feature flag is false, clears the controller's started flag and cancels its trigger job
 * if one exists, while true does nothing.
 */
package analytics.batch

internal class BatchSendStopHandler(
    private val controller: BatchSendEventControllerImpl
): suspend (Boolean) -> Unit {
    override suspend fun invoke(isFeatureEnabled: Boolean) {
        if (!isFeatureEnabled) {
            controller.logger.info { "[BATCH] Stopping" }
            controller.isStarted.set(false)
            controller.triggerJob?.cancel()
        }
    }
}
