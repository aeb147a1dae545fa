/*
 * Runs one batch-send iteration for the owner: it waits for a connection, sends a batch sized by
 * the configured batchThresholdCount, clears the started flag, then uses the result to decide
 * whether to call owner.start() for another round.
 */
package analytics.batch

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import result.EtsResult

/**
 * Start to process batch events
 */
internal class StartIterationLambda(
    private val owner: BatchSendEventControllerImpl
) {
    suspend operator fun invoke() {
        val logger = owner.logger

        val sending = try {
            coroutineScope {
                if (!owner.appStateSource.isConnected) {
                    // The predicate reads isConnected from the source rather than the emitted
                    // value, so it resumes at the first emission seen while connected.
                    owner.appStateSource.connectionFlow().first { owner.appStateSource.isConnected }
                }
            }

            owner.eventStorage.sendBatch(owner.configFlow.sharedFlow.value.batchThresholdCount)
        } catch (e: Exception) {
            logger.e("[BATCH] Error on batch send, error ", e.message, ", waiting", e = e)
            EtsResult.ERROR_UNKNOWN
        }

        // Cleared before any start() below, so the flag is already false when the next iteration
        // is requested.
        owner.isStarted.set(false)

        when (sending) {
            EtsResult.OK -> {
                logger.i("[BATCH] Batch sent successfully, start next iteration")
                owner.start()
            }

            EtsResult.DISABLED -> logger.w("[BATCH] Batch send is skipped, disabled")

            EtsResult.ERROR_NO_EVENTS -> {
                logger.i("[BATCH] Batch send is skipped, no more events to send")
                // With no events left, the next iteration starts only while the app is not in the
                // background.
                if (!owner.isBackground.get()) {
                    owner.start()
                }
            }

            EtsResult.ERROR_CONNECTION_NOT_AVAILABLE -> logger.i("[BATCH] Batch send is skipped, connection not available")

            EtsResult.ERROR_NO_AD_ID -> logger.e("[BATCH] Batch send is skipped, AdId is missing, waiting")

            EtsResult.ERROR_SERVER_NOT_AVAILABLE -> {
                if (owner.appStateSource.isServerAvailable) {
                    logger.i("[BATCH] Error on batch send, server error, but server already available, start next iteration")
                    owner.start()
                } else {
                    logger.i("[BATCH] Error on batch send, server error, waiting")
                }
            }

            EtsResult.ERROR_UNKNOWN -> logger.e("[BATCH] Batch send is skipped, look for the reason in the log above")
        }
    }
}
