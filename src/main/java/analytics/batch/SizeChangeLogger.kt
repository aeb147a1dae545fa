/*
 * Logs each new size at config level through the batch controller's logger.
 */
package analytics.batch

internal class SizeChangeLogger(
    private val controller: BatchSendEventControllerImpl
) {

    operator fun invoke(newSize: Long) {
        controller.logger.config { "[BATCH] size changed, new value $newSize" }
    }
}
