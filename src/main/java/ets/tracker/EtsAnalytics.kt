/*
 * Routes analytics events down one of two paths. Events flagged instant go to a lazily built
 * InstantEtsTracker that sends them at once. Other events are wrapped in an Event and dispatched
 * on a background coroutine to the EtsTracker built in initialize. That tracker is lateinit, so
 * initialize must run before any non-instant or revenue send. The optional listener is told of
 * each event as soon as it is handed off. Revenue events are forwarded only for the DAILY_REVENUE
 * type.
 */
package ets.tracker

import identification.AdConfigManager
import analytics2.AnalyticsAdapter as BaseAnalytics
import analytics2.StateKey
import android.content.Context
import android.os.Bundle
import com.lorrafen.analytics.event.AnalyticsEvent
import coroutines.CoroutineScopes
import analytics.event.EventInfo as Config
import events.EventWithInfo as EventRequest
import tracking.RevenueEvent
import kotlinx.coroutines.launch
import analytics4.AnalyticsModule
import repository.Event

public class EtsAnalytics(
    private val context: Context,
    private val listener: ((AnalyticsEvent) -> Unit)?,
) : BaseAnalytics(StateKey.ETS) {

    /**
     * Set only by initialize; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var tracker: EtsTracker

    /**
     * Built on the first instant event, so the app id is read at that moment rather than at
     * construction.
     */
    private val instantTracker by lazy {
        InstantEtsTracker(context, AdConfigManager.getInstance().getEasyAppId())
    }

    override suspend fun deleteAnalyticsData(context: Context) {
        AnalyticsModule.instance.debug { "$tag: deleteAnalyticsData -> do nothing" }
    }

    /**
     * Always false, whether or not initialize has run.
     */
    override val isEnabled: Boolean
        get() = false

    override fun initialize() {
        AnalyticsModule.instance.debug { "Initialize $tag" }

        // The tracker's registrar reports events through this callback, which forwards them to the
        // optional listener; with a null listener it does nothing.
        tracker = EtsTracker(context, AdConfigManager.getInstance().getEasyAppId()) {
            listener?.invoke(it)
        }
    }

    override fun release() {}

    override fun trackEvent(request: EventRequest): Any {
        // Instant requests skip the base adapter and go straight to sendEvent, whose Unit result
        // becomes the returned value.
        return if (request.event.isInstant) {
            sendEvent(event = request.event, eventInfo = request.eventInfo)
        } else {
            super.trackEvent(request)
        }
    }

    override fun sendEvent(event: AnalyticsEvent, eventInfo: Config) {
        AnalyticsModule.instance.debug { "$tag: sendEvent" }
        // Copies the event's data into a fresh Bundle owned by the new Event.
        val eventParams = Bundle().apply {
            putAll(event.data)
        }

        val e = Event(
            name = event.name,
            data = eventParams,
            timestamp = event.timestamp,
            session = eventInfo.session(),
            isImmediate = event.isInstant
        )

        if (event.isInstant) {
            instantTracker.sendInstantEvent(e)
        } else {
            // Reading the field here, on the caller's thread, makes a missing initialize fail
            // before the launch instead of inside the coroutine.
            val tracker = this.tracker
            CoroutineScopes.defaultScope.launch {
                tracker.registerEventController.dispatchEvent(e)
            }
        }
        // Runs right after hand-off, before the coroutine or network send has finished.
        listener?.invoke(event)
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: Config) {
        AnalyticsModule.instance.debug { "$tag: sendRevenueEvent" }
        // Only DAILY_REVENUE is handled; any other type is dropped without a send or a listener
        // call.
        when (event.type) {
            RevenueEvent.Type.DAILY_REVENUE -> {
                val eventParams = Bundle().apply {
                    putAll(event.data)
                    // Put after putAll, so "value" and "currency" override any keys of the same
                    // name in event.data.
                    putDouble("value", event.revenue)
                    putString("currency", event.currency)
                }
                val e = Event(
                    name = event.name,
                    data = eventParams,
                    timestamp = event.timestamp,
                    session = eventInfo.session(),
                    isImmediate = event.isInstant
                )
                val tracker = this.tracker

                CoroutineScopes.defaultScope.launch {
                    tracker.registerEventController.dispatchEvent(e)
                }
                listener?.invoke(event)
            }
            else -> {}
        }
    }

}
