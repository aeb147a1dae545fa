/*
 * Defines the shared lifecycle of a per-service analytics adapter. An atomic state moves from
 * NOT_INITIALIZED to INIT_SUCCESS on enable and to DISABLED on disable. A separate volatile stop
 * flag pauses delivery without touching that state. onEvent forwards an event only in INIT_SUCCESS
 * while not stopped, and trackEvent sends revenue events to sendRevenueEvent and all others to
 * sendEvent, each with the request's event info.
 */
package analytics2

import analytics.event.EventInfo
import android.content.Context
import com.lorrafen.analytics.event.AnalyticsEvent
import consent4.ConsentStatus
import events.EventWithInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import tracking.RevenueEvent

/**
 * Base of the analytics adapters, one per service key; initDeferred completes once the service
 * behind the adapter is initialized.
 * The controller enables, disables, stops and resumes an adapter as consent changes; events reach
 * the service only while the adapter is enabled and not stopped.
 */
abstract class AnalyticsAdapter(val stateKey: StateKey) {

    enum class State { NOT_INITIALIZED, INIT_SUCCESS, DISABLED }

    val initDeferred = CompletableDeferred<Unit>()

    val state = AtomicReference(State.NOT_INITIALIZED)

    /** The service key under which consent and the events table name this adapter. */
    val key: StateKey get() = stateKey
    val serviceKey: StateKey get() = stateKey

    /** The service's name as the events table writes it in its platform columns. */
    val name: String get() = stateKey.name.lowercase()

    /**
     * Only subclasses can set it, and onEvent does not read it, unlike isStopped.
     */
    var isPaused: Boolean = false
        protected set

    /**
     * Volatile, so a stop or resume made on one thread is seen by onEvent running on another.
     */
    @Volatile
    var isStopped: Boolean = false
        private set

    /** Names the adapter in log lines. */
    val tag: String get() = "[$stateKey]"

    open val isEnabled: Boolean get() = state.get() == State.INIT_SUCCESS

    abstract suspend fun deleteAnalyticsData(context: Context)

    abstract fun initialize()

    abstract fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo)

    abstract fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo)

    /** Hands a consent change to the service; adapters that take it another way override setConsent. */
    open fun updateConsent(consent: ConsentStatus) {}

    /** Called when the user's analytics data is reset; adapters add their own steps. */
    open fun reset() {}

    open fun release() {}

    /** The service is initialized on the first enable only. */
    open fun enable() {
        // getAndSet makes the check and the switch one atomic step, so two concurrent enables run
        // initialize once. After a disable the old value is DISABLED, so enabling again does not
        // repeat initialize.
        if (state.getAndSet(State.INIT_SUCCESS) == State.NOT_INITIALIZED) initialize()
    }

    open fun disable() {
        state.set(State.DISABLED)
    }

    /**
     * Independent of state: a stopped adapter stays INIT_SUCCESS and receives nothing until resume
     * clears the flag.
     */
    fun stop() {
        isStopped = true
    }

    fun resume() {
        isStopped = false
    }

    open fun setConsent(consent: ConsentStatus) {
        updateConsent(consent)
    }

    internal fun onEvent(request: EventWithInfo) {
        // The adapter's state, not isEnabled (which an adapter may report otherwise), lets events through.
        if (state.get() == State.INIT_SUCCESS && !isStopped) trackEvent(request)
    }

    internal open fun trackEvent(request: EventWithInfo): Any {
        val event = request.event
        return if (event is RevenueEvent) {
            sendRevenueEvent(event, request.eventInfo)
        } else {
            sendEvent(event, request.eventInfo)
        }
    }

    /**
     * Called once the adapter is registered for the controller's events; the consent the controller
     * applies enables or disables it.
     */
    internal open suspend fun startWith(controller: analytics.AnalyticsControllerImpl) {}

}
