/*
 * Runs a loop that sends batched events: it waits for the first of three triggers, then runs
 * StartIterationLambda with this instance. The triggers are the app going to the background, a
 * configured time passing, or the stored non-immediate event count reaching a configured
 * threshold. Two combined flows in init call start when the config is enabled and ETS vendor
 * consent is granted. The second flow also fires on ad id, session, connection and availability
 * changes, and it keeps isBackground up to date. start does nothing while isStarted is true, so at
 * most one trigger job is armed from here.
 */
package analytics.batch

import logging.Logger2
import zalvatec.ZalvaTecFlow
import identification.AdConfigManager
import coroutines.CoroutineScopes
import consent4.ConsentManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.selects.select
import repository.EventRepository
import analytics.ets.web.EtsConnectionManager
import app.session.SessionState
import app.session.SessionTracker
import analytics2.StateKey

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal class BatchSendEventControllerImpl(
        internal val configFlow: ZalvaTecFlow,
        consentManager: ConsentManager,
        internal val eventStorage: EventRepository,
        private val sessionTracker: SessionTracker,
        internal val appStateSource: EtsConnectionManager,
        adConfigManager: AdConfigManager,
        internal val logger: Logger2,
) {
    /**
     * Job running the current wait-and-send pass; start cancels it before replacing it.
     */
    internal var triggerJob: Job? = null
    /**
     * Starts as true, so the background trigger fires at once until the session flow reports a
     * state other than BACKGROUND.
     */
    internal val isBackground = AtomicBoolean(true)
    /**
     * Set through getAndSet in start, so calls that race from both init flows launch only one
     * trigger job.
     */
    internal val isStarted = AtomicBoolean(false)

    init {
        // Consent counts as granted only when the ETS entry is exactly true; a missing key gives
        // false.
        val consentFlow = consentManager.adsConsentFlow.asFlow().map { it.getVendorConsents()[StateKey.ETS] == true }

        // combine emits only after both sources have emitted once, so start cannot run before
        // config and consent are both known.
        combine(configFlow.sharedFlow.distinctUntilChanged(), consentFlow) { config, consent ->
            config.isEnabled && consent
        }
                .onEach { enabled -> if (enabled) start() }
                .launchIn(CoroutineScopes.defaultScope)

        // Any of these changes restarts the trigger loop while config and consent allow it
        combine(
                adConfigManager.adIdFlow.onEach { },
                sessionTracker
                        .sessionStateFlow().flatMapLatest { it.stateFlow() }
                        .onEach { state -> isBackground.set(state == SessionState.BACKGROUND) }
                        .filter { it == SessionState.STARTED }
                        .onEach { },
                configFlow.sharedFlow.distinctUntilChanged().onEach { },
                consentFlow.onEach { },
                combine(
                        appStateSource.connectionFlow().onEach { },
                        appStateSource.availability.onEach { },
                ) { _, _ -> }
                        .onEach { },
        ) { _, _, config, consent, _ -> config.isEnabled && consent }
                .onEach { enabled -> if (enabled) start() }
                .launchIn(CoroutineScopes.defaultScope)
    }

    /**
     * The threshold is read from the current config each time this is called, e.g.
     * batchTimeThresholdSeconds 30 waits 30 seconds.
     */
    private suspend fun waitForTimerTrigger() {
        val threshold = configFlow.sharedFlow.value.batchTimeThresholdSeconds.seconds
        delay(threshold)
        logger.log(Level.INFO) { "[BATCH] Timer trigger" }
    }

    /**
     * The threshold is read again for each new count, e.g. threshold 50 with counts 48, 49, 50
     * completes at 50.
     */
    private suspend fun waitForEventCountTrigger() {
        val count = eventStorage.dao
                .countNonImmediate()
                .distinctUntilChanged()
                .onEach { }
                .filter { it >= configFlow.sharedFlow.value.batchThresholdCount }
                .first()
        logger.log(Level.INFO) { "[BATCH] Event Count trigger, count: $count" }
    }

    /**
     * Finishing without a log also counts as firing, because waitForAnyTrigger resumes on any
     * completed branch.
     */
    private suspend fun waitForBackgroundTrigger() {
        if (isBackground.get()) {
            logger.log(Level.INFO) { "[BATCH] Immediate background trigger" }
            return
        }
        sessionTracker
                .sessionStateFlow().flatMapLatest { it.stateFlow() }
                .filter { it == SessionState.BACKGROUND }
                .firstOrNull() ?: return
        logger.log(Level.CONFIG) { "[BATCH] Background trigger received, delaying" }
        delay(1.seconds)
        logger.log(Level.INFO) { "[BATCH] Background trigger" }
    }

    /**
     * select resumes on whichever branch completes first. The other branches are then cancelled,
     * and coroutineScope waits for them to finish before returning.
     */
    private suspend fun waitForAnyTrigger() = coroutineScope {
        listOf(
                async { waitForBackgroundTrigger() },
                async { waitForTimerTrigger() },
                async { waitForEventCountTrigger() },
        )
                .also { select<Unit> { for (job in it) job.onAwait {} } }
                .onEach { it.cancel() }
    }

    internal fun start() {
        if (isStarted.getAndSet(true)) {
            logger.log(Level.INFO) { "[BATCH] Already started, skipped" }
            return
        }
        logger.log(Level.INFO) { "[BATCH] Starting" }
        // Cancels any earlier pass so two trigger loops never run at once.
        triggerJob?.cancel()
        triggerJob = CoroutineScopes.defaultScope.launch {
            waitForAnyTrigger()
            // A trigger fired: send one batch; the iteration decides on the next start.
            StartIterationLambda(this@BatchSendEventControllerImpl)()
        }
    }
}
