/*
 * Turns session state codes into an active flag, logs it, and stores its inverse as the
 * controller's background flag.
 */
package analytics.batch

internal class BatchSendSessionStateHandler(
    private val controller: BatchSendEventControllerImpl
): suspend (Int) -> Unit {
    override suspend fun invoke(sessionState: Int) {
        // 104 is the stopped state, 102 the may-stop state
        val isActivity = sessionState != 104 && sessionState != 102
        controller.logger.info { "[BATCH] Session active state changed, isActive: $isActivity" }
        controller.isBackground.set(!isActivity)
    }
}
