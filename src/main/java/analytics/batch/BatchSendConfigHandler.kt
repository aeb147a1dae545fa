/*
 * Logs each config enabled-state change through the controller's logger without acting on the
 * value.
 */
package analytics.batch

internal class BatchSendConfigHandler(
    private val controller: BatchSendEventControllerImpl
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isConfigEnabled: Boolean) {
        controller.logger.info { "[BATCH] Config state change received, isEnabled: $isConfigEnabled" }
    }
}
