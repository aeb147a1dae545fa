/*
 * Tracks the foreground state in a state flow that starts collecting as soon as the handler is
 * built, and stamps each event with the latest value.
 */
package providers

import app.lifecycle.ForegroundStateSource
import consent4.ConsentManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import coroutines.CoroutineScopes
import repository.Event
import ue.EventHandler

/** Adds whether the app was in the foreground (101) when the event was logged to each ETS event. */
internal class EtsAppStateListener(
    private val consentManager: ConsentManager,
    stateSource: ForegroundStateSource,
) : EventHandler {

    private val foreground = MutableStateFlow(false)

    /**
     * Until the source first emits, events are marked as background (false); any state other than
     * 101 also counts as background.
     */
    init {
        stateSource.observeForeground(true)
            .onEach { foreground.value = it == 101 }
            .launchIn(CoroutineScopes.defaultScope)
    }

    override suspend fun handle(event: Event) {
        event.data.putBoolean("foreground", foreground.value)
    }
}
