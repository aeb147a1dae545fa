/*
 * Writes each connection availability change to the batch controller's logger at info level.
 */
package analytics.batch

internal class BatchConnectionLogger(
    private val controller: BatchSendEventControllerImpl
) {

    operator fun invoke(isAvailable: Boolean) {
        controller.logger.info { "[BATCH] Connection state change received, isAvailable: $isAvailable" }
    }
}
