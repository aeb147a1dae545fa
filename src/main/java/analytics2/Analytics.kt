/*
 * Collects analytics events, stamps every non-internal one with the shared string params, a
 * running sequence number and the current session id, and then broadcasts it to all registered
 * consumers through one shared flow. setParam and removeParam edit a Bundle that is locked on
 * itself, and onEvent copies that Bundle into each event on the io scope. ML event lookups and
 * extra-param calls go to delegates that are plugged in later through setters. Until those are
 * set, getMlEvents returns an empty list and notifyAdjust and sendParam do nothing.
 */
package analytics2

import android.os.Bundle
import app.scope.DispatcherScopes
import app.session.SessionTracker as SessionTrackerApi
import app.utils.SingletonHolder
import com.lorrafen.analytics.event.AnalyticsEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import analytics4.AnalyticsModule
import tracking.RevenueEvent as RealTimeRevenueEvent
import tracking.RevenueEvent
import tracking.TrackingEvent
import tracking.TrackingOptions
import java.util.concurrent.atomic.AtomicInteger

class Analytics(di: AnalyticsDi) : AnalyticsManager {

    private val sessionTracker = di.sessionTracker

    /**
     * A consumer that registers late still gets up to the 50 latest events from the replay cache.
     * With DROP_OLDEST, emit never suspends: a slow consumer loses its oldest undelivered events
     * instead.
     */
    private val eventFlow =
        MutableSharedFlow<AnalyticsEvent>(
            replay = 50,
            extraBufferCapacity = 50,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val bundle = Bundle()
    /**
     * Starts at 0, and incrementAndGet hands the first stamped event 1. Internal events never
     * advance it.
     */
    private val sequenceNumber = AtomicInteger()

    /**
     * Both delegates stay null until their setters run, and every call that uses them is
     * null-safe.
     */
    private var mlAnalytics: MlEventsSource? = null
    private var extraParams: ExtraParamsApi? = null

    override fun setParam(value: Any?, key: String) {
        // The value is stored as its string form, so 42 becomes "42", and a null value stores a
        // null string under the key.
        synchronized(bundle) { bundle.putString(key, value?.toString()) }
    }

    override fun setMlAnalytics(mlAnalytics: MlEventsSource) {
        this.mlAnalytics = mlAnalytics
    }

    override fun setExtraParamsApi(extraParamsApi: ExtraParamsApi) {
        this.extraParams = extraParamsApi
    }

    override suspend fun getMlEvents(): List<MlEvent2> {
        return mlAnalytics?.getMlEvents().orEmpty()
    }

    override fun removeParam(key: String) {
        synchronized(bundle) { bundle.remove(key) }
    }

    /**
     * Each call starts its own collector on the io scope, so a consumer registered twice gets
     * every event twice. An exception thrown by the consumer is logged and swallowed, so that
     * consumer keeps getting events.
     */
    override fun registerConsumer(consumer: EventConsumer) {
        eventFlow
            .onEach { event ->
                try {
                    consumer.onEvent(event)
                } catch (error: Exception) {
                    AnalyticsModule.instance.e(error)
                }
            }
            .launchIn(DispatcherScopes.ioScope)
    }

    override fun notifyAdjust() {
        extraParams?.notifyAdjust()
    }

    override fun onEvent(event: AnalyticsEvent) {
        // Enrichment runs on the io scope, so events may be stamped and emitted in a different
        // order than onEvent was called.
        DispatcherScopes.ioScope.launch {
            if (!event.isInternal) {
                val data = event.data
                // Bundle.putAll overwrites keys, so a shared param replaces any value with the
                // same key that is already in the event's data.
                synchronized(bundle) { data.putAll(bundle) }
                // For example, the third non-internal event to reach this line gets seq_num 3.
                data.putInt("seq_num", sequenceNumber.incrementAndGet())
                data.putInt("session", sessionTracker.getSession().id)
            }

            AnalyticsModule.instance.fine { "Register event $event" }
            eventFlow.emit(event)
        }
    }

    override fun sendParam(value: Any?, key: String) {
        extraParams?.sendParam(value, key)
    }

    override fun trackRealTimeRevenue(event: RealTimeRevenueEvent) {
        // Events of any other type are rejected with only a warning, and nothing is sent.
        if (event.type != RevenueEvent.Type.REAL_TIME_REVENUE) {
            AnalyticsModule.instance.w { "Only realtime revenue events allowed. Wrong event type: $event" }
            return
        }

        // Routes the event only to the "adjust" entity, unbuffered and throttlable. It still goes
        // through onEvent, so it is stamped like any other event unless it is internal.
        val trackingOptions = TrackingOptions(
            entities = setOf("adjust"),
            bundle = null,
            forAllAdapters = false,
            throttlable = true,
            buffered = false
        )

        onEvent(
            TrackingEvent(
                event = event,
                params = trackingOptions
            )
        )
    }

    data class AnalyticsDi(
        val sessionTracker: SessionTrackerApi
    )

    class AnalyticsFactory(creator: (AnalyticsDi) -> AnalyticsApi) :
        SingletonHolder<AnalyticsApi, AnalyticsDi>(creator)

    companion object {
        /**
         * MlAnalytics reads this holder through requireValue while it is being constructed.
         */
        val factory = AnalyticsFactory(::Analytics)
    }
}
