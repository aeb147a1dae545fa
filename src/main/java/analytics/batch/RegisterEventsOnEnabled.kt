/*
 * Reacts to an enabled flag: true launches collection of the controller's event flow on the IO
 * scope and saves each event, while false calls the controller's stop.
 */
package analytics.batch

import coroutines.CoroutineScopes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class RegisterEventsOnEnabled(
    private val controller: RegisterEventControllerImpl
) {

    suspend operator fun invoke(enabled: Boolean) {
        if (enabled) {
            controller.logger.info { "[REG] Start registering events" }
            // A repeated true while the job is running would otherwise start a second collector.
            if (controller.collectJob?.isActive == true) {
                controller.logger.info { "[REG] Already started, skip." }
                return
            }
            controller.collectJob = controller.eventFlow
                .onEach(controller::saveEvent)
                .launchIn(CoroutineScopes.ioScope)
            controller.selectionManager(true)
        } else {
            controller.stop()
        }
    }
}
