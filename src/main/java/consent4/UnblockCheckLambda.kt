/*
 * Suspend callback that asks the agate controller to refresh state, with withLastSuccess set to
 * false.
 */
package consent4

import app.stop.AgateEvent

internal class UnblockCheckLambda(
    private val manager: ConsentManager2,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        manager.agateController.handle(AgateEvent.RefreshState(withLastSuccess = false))
    }
}
