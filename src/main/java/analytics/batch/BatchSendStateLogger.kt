/*
 * Logs each session state code under a readable name, and logs any code outside 101 to 104 as not
 * implemented.
 */
package analytics.batch

internal class BatchSendStateLogger(
    private val controller: BatchSendEventControllerImpl
) : suspend (Int) -> Unit {
    override suspend fun invoke(sessionState: Int) {
        controller.logger.info {
            "[BATCH] New session state received: " + when (sessionState) {
                101 -> "Started"
                102 -> "May_stop"
                104 -> "Stopped"
                103 -> "Merged"
                else -> "Not Implemented!"
            }
        }
    }
}
