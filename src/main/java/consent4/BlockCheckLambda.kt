/*
 * Suspend callback that sends a cancel-by-timeout event to the manager's agate controller.
 */
package consent4

import app.stop.AgateEvent

internal class BlockCheckLambda(
    private val manager: ConsentManager2,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        manager.agateController.handle(AgateEvent.CancelByTimeout)
    }
}
