/*
 * Runs when the continuation awaited by refreshState is cancelled, logging a warning and releasing
 * the manager's refresh slot.
 */
package app.stop

import consent.module.ConsentModule.logger
import kotlinx.coroutines.CancellableContinuation

/**
 * Performs actions on [refreshState] cancellation.
 */
internal class RefreshCancelHandler(
    private val manager: AgateManagerImpl,
    private val job: CancellableContinuation<Unit>,
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        logger.w { "[Agate] refreshState canceled." }
        // compareAndSet clears refreshJob only if it still holds this continuation.
        manager.refreshJob.compareAndSet(job, null)
    }

}
