/*
 * Logs each received ID string through the controller's logger, changing no state.
 */
package analytics.batch

internal class BatchSendAdjustIdHandler(
    private val controller: BatchSendEventControllerImpl
): suspend (String) -> Unit {
    override suspend fun invoke(adkId: String) {
        controller.logger.info { "[BATCH] Adjust ID received: \"$adkId\"" }
    }
}
