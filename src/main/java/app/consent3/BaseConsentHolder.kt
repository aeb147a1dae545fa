/*
 * Keeps consent state in the settings' state preference and emits a change event after every
 * write. Each write records the first-modified timestamp only once. It records the last-modified
 * timestamp on every write, except when the holder is a ConsentFlowController.
 */
package app.consent3

import app.consent4.ConsentFlowController
import events.EventSubject as EventEmitter
import app.preferences.PreferenceStore
import app.utils.Clock

abstract class BaseConsentHolder<ConsentState : ConsentStateValue>(
    private val settings: ConsentSettings<ConsentState>,
    clock: Clock
) : ConsentHolder<ConsentState> {

    private val changesEmitter = EventEmitter<Unit>()

    private val statePreference: PreferenceStore<ConsentState> = settings.state

    val changes: EventEmitter<Unit> = changesEmitter

    override var state: ConsentState
        get() = statePreference.get()
        set(value) {
            // One timestamp is taken per write, so on the first write the first and last
            // timestamps are equal.
            val timestamp = System.currentTimeMillis()
            statePreference.set(value)

            if (!settings.firstModifiedTimestamp.isSet()) {
                settings.firstModifiedTimestamp.set(timestamp)
            }

            if (this !is ConsentFlowController) {
                settings.lastModifiedTimestamp.set(timestamp)
            }

            // Listeners are notified only after the preference and timestamps are stored, so they
            // read the new values.
            notifyChanged()
        }

    val lastModifiedTimestamp: Long
        get() = settings.lastModifiedTimestamp.get()

    /**
     * Lets subclasses emit a change event without writing state.
     */
    protected fun notifyChanged() {
        changesEmitter.emit(Unit)
    }
}
