/*
 * Reads the config flow's current value on each event, so a config change applies to every event
 * logged after it.
 */
package providers

import repository.Event
import ue.EventHandler
import zalvatec.ZalvaTecFlow

/** Marks each ETS event with whether the config lets the general ETS params be sent. */
internal class EtsConsentListener(private val configFlow: ZalvaTecFlow) : EventHandler {
    override suspend fun handle(event: Event) {
        event.data.putBoolean("general_params", configFlow.sharedFlow.value.isGeneralParamsSendingEnabled)
    }
}
