/*
 * Routes analytics events to a set of tracking adapters, with consent deciding which of them work.
 * onEvent wraps each event into eventFlow, sendEvent either holds paired events in a pre-consent
 * buffer or puts them on forwardedEventFlow, and isEventFor decides which adapter an event belongs
 * to. Consent updates are applied under a lock, turning each adapter on or off by its
 * vendor-consent entry and completing adapterState once GDPR applies. fixPreTermsEventsTimestamp
 * later replays the buffered events and drops the buffer, so later events go straight through.
 * Config updates go to ServerPropertiesHandler, and init also registers the user-data deleter with
 * the consent dialog handler.
 */
package analytics

import analytics2.AnalyticsAdapter as EventAdapter
import analytics2.EventConsumer
import analytics2.ExtraParamsApi
import analytics2.MlEventsSource
import analytics2.StateKey
import android.content.Context
import android.os.Bundle
import app.lifecycle.adjust.AdjustStateTracker
import app.scope.DispatcherScopes
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.fcm.FcmManager
import config.AnalyticsConfigMapper
import config.ConfigApi as ConfigProvider
import consent4.ConsentManager
import consent4.ConsentStatus
import serverevents.ServerEventsManager as ConsentStore
import device.DeviceProperties
import ets.tracker.EtsAnalytics
import analytics.eventinfo.EventInfoConfigLoader
import events.EventWithInfo
import analytics.event.EventInfoImpl
import events.SimpleAnalyticsEvent
import analytics.facebook.FacebookAdapter
import analytics.firebase.FirebaseAdapter
import identification.AdConfigManager
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import lifecycle.ActivityTracker
import analytics4.AnalyticsModule
import ml.eventcount.MlEventCountController
import pending.PendingStoreAdapter
import fairfax.FairFaxAdapter as ActivityTrackingAdapter

/**
 * Implementation of the analytics controller.
 */
internal class AnalyticsControllerImpl(
    context: Context,
    configProvider: ConfigProvider,
    internal val config: ConsentManager,
    adConfigManager: AdConfigManager,
    pushManager: FcmManager,
    adjustStateTracker: AdjustStateTracker,
    internal val settings: EventInfoConfigLoader,
    internal val consentStore: ConsentStore,
    internal val deviceProperties: DeviceProperties,
    internal val consentProvider: MlEventCountController,
    activityTracker: ActivityTracker,
) : EventConsumer, MlEventsSource, ExtraParamsApi {

    /**
     * Raw events wrapped in Result; with a replay of 50 a collector that subscribes late still
     * gets the latest 50, and older ones fall out of the cache.
     */
    internal val eventFlow = MutableSharedFlow<Result<AnalyticsEvent>>(replay = 50)
    private val consentFlow = MutableSharedFlow<ConsentStatus>(replay = 50)
    /**
     * Events already paired with their table row, which is the stream the adapter side reads.
     */
    internal val forwardedEventFlow = MutableSharedFlow<EventWithInfo>(replay = 50)

    /**
     * Completed once a consent of a completed flow arrives (the snapshot's isGdprApplicable); a second
     * complete call has no effect.
     */
    internal val adapterState = CompletableDeferred<Unit>()

    internal val adjustTracker =
        PendingStoreAdapter(context, pushManager, adjustStateTracker)

    /**
     * Each event the tracker reports is handed, on the io scope, to EtsEventForwarder, which
     * records it for ML event counting.
     */
    private val ets = EtsAnalytics(
        context = context,
        listener = { event ->
            DispatcherScopes.ioScope.launch {
                EtsEventForwarder(this@AnalyticsControllerImpl, event).forward()
            }
        },
    )

    internal val fairFaxAdapter = ActivityTrackingAdapter(
        context = context,
        activityTracker = activityTracker,
        adjustStateTracker = adjustStateTracker
    )

    /**
     * Every loop over adapters in applyConsent, stopAdapters and UserDataDeleter covers these
     * five, each looked up by its key.
     */
    internal val adapters: Set<EventAdapter> = setOf(
        adjustTracker,
        ets,
        FirebaseAdapter(context, adConfigManager),
        FacebookAdapter(context),
        fairFaxAdapter,
    )

    /**
     * Serializes consent application so two consent updates never switch adapters at the same
     * time.
     */
    private val lock = ReentrantLock()
    /**
     * Extra parameters per state key; sendParam and notifyAdjust only ever touch the ETS entry.
     */
    private val adapterParams = LinkedHashMap<StateKey, Bundle>()

    // Buffers events sent before consent was given
    private var pendingEvents: MutableSharedFlow<EventWithInfo>? = if (config.tcfEnabled && !config.isAccepted) {
        // Created only if TCF is on and consent is not yet accepted when the controller is built;
        // only the 50 replayed events are read back later.
        MutableSharedFlow(
            replay = 50,
            extraBufferCapacity = 50
        )
    } else {
        // Null means sendEvent emits straight to forwardedEventFlow.
        null
    }

    /**
     * Subscribes to config updates and consent changes
     * and registers the user data deleter.
     */
    init {
        // A failed config read is retried after a minute, so it never ends the collector and a
        // config that keeps failing does not spin it.
        configProvider.observe(AnalyticsConfigMapper(), false)
            .retry { delay(1.minutes); true }
            .catch { }
            .onEach {
                ServerPropertiesHandler(this@AnalyticsControllerImpl).handle(it)
            }
            .launchIn(DispatcherScopes.ioScope)
        // Starts concurrently with config collection, so neither waits for the other.
        DispatcherScopes.ioScope.launch {
            with(AnalyticsStarter(this@AnalyticsControllerImpl)) { start() }
        }
        config.adsConsentFlow.asFlow()
            .onEach { consent ->
                lock.withLock {
                    AnalyticsModule.logger.config { "Analytics consent acquired: $consent" }
                    // ML counting follows the ETS vendor entry; a missing entry counts as no
                    // consent because only an exact true passes.
                    consentProvider.setConsent(consent.getVendorConsents()[StateKey.ETS] == true)
                    applyConsent(consent)
                }
            }
            .launchIn(DispatcherScopes.ioScope)
        // Lets the consent dialog trigger deletion of every adapter's data.
        config.gdprConsent.dataHandler.consentDialog = UserDataDeleter(this, context)
    }

    /**
     * Re-emits the events buffered before consent as newly created events.
     */
    suspend fun fixPreTermsEventsTimestamp() {
        // With no buffer there is nothing to replay; pendingEvents is set to null anyway and the
        // method returns.
        val list = pendingEvents?.replayCache ?: run {
            pendingEvents = null
            return
        }
        list.forEach { eventWithInfo ->
            val event = eventWithInfo.event
            // Rebuilt from the same data, name and flags; the log line prints the rebuilt event's
            // timestamp next to the original's.
            val fixedEvent = SimpleAnalyticsEvent(
                event.data,
                event.name,
                event.isImmediate(),
                event.isSystem()
            )
            AnalyticsModule.logger.fine { "${fixedEvent.timestamp} -> fix ${event.name} timestamp: ${event.timestamp}" }
            val fixedEventWithInfo = EventWithInfo(fixedEvent, eventWithInfo.eventInfo)
            // Emits to forwardedEventFlow directly, not through sendEvent, which would put the
            // event back into the still-set buffer.
            forwardedEventFlow.emit(fixedEventWithInfo)
        }
        // From here on sendEvent skips buffering for the rest of the controller's life.
        pendingEvents = null
    }

    /**
     * For a consented adapter it sets consent, stops it, re-enables it unless paused, then resumes
     * it. For example, a paused adapter that gains consent is stopped and resumed but not enabled.
     * Without consent it is disabled only if it had initialized or was paused, and it gets the
     * consent status either way.
     */
    fun applyConsent(consent: ConsentStatus) {
        adapters.forEach { adapter ->
            if (consent.getVendorConsents()[adapter.key] == true) {
                adapter.setConsent(consent)
                adapter.stop()
                if (!adapter.isPaused) {
                    AnalyticsModule.logger.config { "Re-enabling ${adapter.key} adapter" }
                    adapter.enable()
                }
                AnalyticsModule.logger.fine { "Unpause ${adapter.name}" }
                adapter.resume()
            } else {
                if (adapter.state.get() == EventAdapter.State.INIT_SUCCESS || adapter.isPaused) {
                    AnalyticsModule.logger.config { "Disabling ${adapter.key} adapter" }
                    adapter.disable()
                }
                adapter.setConsent(consent)
            }
        }
        // adapterState completes only for a GDPR-applicable status; later completions are ignored.
        if (consent.isGdprApplicable()) {
            adapterState.complete(Unit)
        }
    }

    internal fun stopAdapters() {
        // Adapters that are already stopped are skipped, so stop is not called twice.
        adapters.filterNot { it.isStopped }.forEach { it.stop() }
    }

    /** Only events the events table names go on to the adapters. */
    internal fun isModuleEventEnabled(event: AnalyticsEvent): Boolean = settings.eventInfo(event.name) != null

    /**
     * Throws if the event has no row, so callers check isModuleEventEnabled first.
     */
    internal fun toAnalyticsEvent(event: AnalyticsEvent): EventWithInfo =
        EventWithInfo(event, settings.eventInfo(event.name)!!)

    /** Held in the pre-consent buffer while consent is pending, else handed to the adapters. */
    internal suspend fun sendEvent(event: EventWithInfo) {
        (pendingEvents ?: forwardedEventFlow).emit(event)
    }

    /** An adapter gets the events whose row names its service. */
    internal fun isEventFor(adapter: EventAdapter, event: EventWithInfo): Boolean =
        adapter.name in (event.eventInfo as EventInfoImpl).platforms

    /**
     * Same test that creates the buffer, but read now, so it turns false once consent is accepted.
     */
    fun isConsentRequired(): Boolean {
        return config.tcfEnabled && !config.isAccepted
    }

    override suspend fun getMlEvents(): List<Pair<String, Int>> {
        return consentProvider.getMlEvents()
    }

    override fun onEvent(
        event: AnalyticsEvent
    ) {
        AnalyticsModule.logger.fine { "${AnalyticsControllerImpl::class.simpleName}: onEvent($event)" }
        // Returns without waiting; each call launches its own coroutine, so emission order across
        // calls depends on the scope's dispatcher.
        DispatcherScopes.ioScope.launch {
            eventFlow.emit(Result.success(event))
        }
    }

    override fun notifyAdjust() {
        // Does nothing if no ETS bundle exists yet.
        adapterParams[StateKey.ETS]?.remove("p_conf_id")
    }

    override fun sendParam(value: Any?, key: String) {
        // The ETS bundle is created on first use, and value is stored as its string form, so a
        // null value is stored as "null".
        val bundle = adapterParams.getOrPut(StateKey.ETS, ::Bundle)
        bundle.putString(key, value.toString())
    }
}
