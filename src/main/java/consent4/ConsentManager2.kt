/*
 * Runs the consent start check and turns consent state into a stream of flow steps plus identifier
 * switches. On the first session, and again on each later one once the first check has completed,
 * runStartCheck requests the applies data, refreshes the agate state inside the launch window and
 * ends in completeStartCheck. That method completes initSignal once and pushes resolveNextStep
 * onto stateFlow. The screen callbacks push their own steps onto the same subject. Many consent,
 * region and network streams call updateIdentifiers, which recomputes the ADJUST and FIREBASE
 * switches. initSignal, settings.consentProvided and startJob form the shared state that gates
 * which paths still run.
 */
package consent4

import lifecycle.ActivityTracker
import agate.AgateAction
import app.stop.AgateStateSource
import agate.AgateManager
import agate.isEnabled
import agatestate.isBlocked
import agatestate.isNpa
import analytics.AnalyticsConsentManager
import analytics.AnalyticsConsentState
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo as AnalyticsListConsent
import com.lorrafen.consent2.ui.consent.ConsentActivity
import connection.ConnectionManager
import daltetra.DalteTraHolder as EasyConsentManager
import ri.DalteTraState as EasyConsentState
import privacy.consent.EPrivacyConsentManager
import eprivacy.EPrivacyConsentState
import gdpr.GdprConsentApi
import gdpr.GdprConsentManager
import app.consent4.ConsentState as GdprConsentState
import identification.IdentificationApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import consent4.ConsentRequestState as ConsentFlowStep
import java.util.logging.Level
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import logging.ConsentLog
import consent.optin.GdprOptInController as OptInConsentManager
import consent.optin.OptInState as OptInConsentState
import provider.GdprConsentProvider
import app.consent.ConsentRegion as Region
import app.consent.AppliesProvider as RegionDetector
import app.consent.AppliesData as RegionResponse
import app.consent.ConsentSource as RegionSource
import scope.ConsentScope
import app.session.SessionTracker
import store.ConsentStore
import tracking.ConsentAnalyticsTracker
import app.consent.lambda.ConsentMode as ConsentStartMode
import updates.ConsentUpdateSource
import lk.DeleteUserDataHandler as UserDataHandler
import app.extensions.isFinishedOrDestroyed
import app.consent.storage.ConsentRepository
import kotlinx.coroutines.rx2.asFlow

/**
 * updateSource and sessionTracker are plain constructor parameters, not properties, so only the
 * startJob initializer and the init block can use them.
 */
class ConsentManager2(
    val settings: ConsentSettings,
    val gdprConsent: GdprConsentProvider,
    val identifiers: IdentificationApi,
    val easyConsent: EasyConsentManager,
    val ePrivacyConsent: GdprConsentManager,
    val analyticsConsent: AnalyticsConsentManager,
    val analyticsSource: EPrivacyConsentManager,
    val agateController: ConsentAnalyticsTracker,
    val regionDetector: RegionDetector,
    updateSource: ConsentUpdateSource,
    sessionTracker: SessionTracker,
    val activityTracker: ActivityTracker,
    val consentRepository: ConsentRepository,
    val connectionManager: ConnectionManager,
    val consentStore: ConsentStore,
    val sdkEnabler: AgateManager,
    val optInConsent: OptInConsentManager,
) : ConsentManagerApi {

    /**
     * The same window object is passed to insideLaunchWindowOrNull both by startJob and by the
     * agate refresh in runStartCheck.
     */
    val checkQueue = LaunchWindowFeature()
    /**
     * Completed only in the non-blocked branch of completeStartCheck. Its hasComplete() serves
     * throughout as the "first start check finished" flag, and start() and observeConsentProvided
     * chain their work after it.
     */
    val initSignal: CompletableSubject = CompletableSubject.create()
    val unitEvents: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Cold stream that re-reads isRegionRestricted on every change. Because of startWith, each
     * subscriber first gets the current value.
     */
    val ePrivacyApplies: Observable<Boolean> = analyticsSource.changes
        .startWith(Unit)
        .map { analyticsSource.isRegionRestricted() }

    // Any consent or region change, coalesced within 100 ms
    val consentChanges: Observable<Unit> = Observable.merge<Any>(
        listOf(
            regionDetector.dataFlow.distinctUntilChanged().map { Unit },
            ePrivacyConsent.changes,
            analyticsConsent.changes,
            optInConsent.changes,
            analyticsSource.changes,
        )
    )
        .startWith(Unit)
        .debounce(100L, TimeUnit.MILLISECONDS)
        .map { updateIdentifiers() }
        .hide()

    /**
     * A PublishSubject replays nothing, so a subscriber only sees steps pushed after it
     * subscribed. start() covers this by pushing resolveNextStep when initSignal terminates.
     */
    val stateFlow: PublishSubject<ConsentFlowStep> = PublishSubject.create()
    /**
     * deleteUserDataHandler delegates to this property, so assigning either one replaces the same
     * handler.
     */
    override var userDataExporter: UserDataHandler = CompleteUserDataCleaner()

    /** Holds the analytics deleter; it is the default deleter of the user's data. */
    val dataHandler = DefaultGdprUserDataDeleter()
    /**
     * Starts as the same instance as dataHandler. Reassigning it leaves dataHandler unchanged.
     */
    override var userDataDeleter: UserDataHandler = dataHandler

    /**
     * The game's handler (ConsentPlugin.SubscribeOnDeleteUserData): the exported-data deleter, run
     * after the default deleter when the privacy settings delete the user's data.
     */
    var deleteUserDataHandler: UserDataHandler by this::userDataExporter

    /**
     * Completes the start check as timed out after the first session if nothing else has finished it
     * within the launch window.
     */
    var startJob: Job? = ConsentScope.scope.launch {
        // Properties initialize in declaration order, so this coroutine is launched before the
        // init block runs. It waits for the same first session state that triggers the first
        // runStartCheck.
        sessionTracker.sessionStateFlow().first()
        // completeStartCheck cancels and nulls startJob when the check ends, whether it ends
        // blocked or through the first normal completion.
        insideLaunchWindowOrNull(
            { initSignal.await() },
            checkQueue,
            { completeStartCheck(timedOut = true) },
        )
    }

    init {
        val scope = ConsentScope.scope
        // Request switches are set before any start check runs. A user blocked at construction
        // starts with region and consent-store requests off, and runStartCheck re-enables them
        // only once the user is no longer blocked.
        if (this.isBlockedByAgate()) {
            val log = ConsentLog.logger
            if (log.isEnabled) {
                log.delegate.log(
                    Level.WARNING,
                    "[ConsentManager][start_check] User BLOCKED by Agate. Disable requests"
                )
            }
            setAgateEnabled(false)
        } else {
            setAgateEnabled(true)
        }

        // The first check always asks for a fresh applies result unless the user is blocked.
        scope.launch {
            sessionTracker.sessionStateFlow().first()
            runStartCheck(appliesResult = null, skipAppliesRequest = false)
        }

        // Only when final consent was never recorded: two one-shot subscriptions then refresh
        // identifiers when FINISH is pushed or the flag turns true.
        val privacySettingsApplied = settings.consentProvided.get()
        if (!privacySettingsApplied) {
            awaitFinalConsent()
        }

        // Every session after the first re-runs the start check
        sessionTracker.sessionStateFlow()
            .map { Unit }
            .drop(1)
            .filter { initSignal.hasComplete() }
            .map { isBlockedByAgate() }
            .onEach { runStartCheck(appliesResult = null, skipAppliesRequest = !it) }
            .launchIn(scope)

        // skipWhile is evaluated per emission, so changes arriving before the start check
        // completes are dropped, not buffered. The startWith value passes only if initSignal had
        // already completed when this subscribed.
        analyticsSource.changes
            .startWith(Unit)
            .skipWhile { !initSignal.hasComplete() }
            .subscribeBy(onNext = { updateIdentifiers() })

        // The doFinally inside observeConsentProvided already refreshes identifiers when
        // initSignal terminates. This adds one more refresh the first time the stored flag is seen
        // true after that.
        observeConsentProvided()
            .filter { it }
            .firstElement()
            .ignoreElement()
            .subscribeBy(onComplete = { updateIdentifiers() })

        // scan emits its seed first, so a known region at subscription triggers an update at once.
        // Example: seed (UNKNOWN, EU) updates; EU then gives (EU, EU) and no update; OPT_IN then
        // gives (EU, OPT_IN) and updates.
        regionDetector.dataFlow
            .distinctUntilChanged()
            .hide()
            .scan(Pair(Region.UNKNOWN, regionDetector.getRegion())) { previous, current ->
                Pair(previous.second, current)
            }
            .distinctUntilChanged()
            .subscribeBy(onNext = { (previous, current) ->
                if (previous != current) updateIdentifiers()
            })

        // Each distinct value from the update source triggers a recompute of the identifier
        // switches.
        updateSource.updates
            .distinctUntilChanged()
            .hide()
            .subscribeBy(onNext = { updateIdentifiers() })

        // Set up only when offline at construction. combine emits once both flows have a value and
        // again on each later value from either. Every "online with known region" pair pushes a
        // fresh step for the life of the scope.
        if (!connectionManager.isNetworkAvailable()) {
            combine(
                connectionManager.networkAvailabilityFlow(),
                regionDetector.dataFlow.asFlow(),
            ) { available, region -> available && region != Region.UNKNOWN }
                .filter { it }
                .onEach { stateFlow.onNext(resolveNextStep()) }
                .launchIn(scope)

            // Acts once: collection stops right after the first available-network event
            connectionManager.networkAvailabilityFlow()
                .filter { it }
                .map { updateIdentifiers() }
                .takeWhile { false }
                .launchIn(scope)
        }
    }

    /**
     * hide() keeps callers from casting back to the subject and pushing steps themselves.
     */
    override fun observeConsentState(): Observable<ConsentFlowStep> = stateFlow.hide()

    /**
     * Records GDPR consent as ACCEPTED locally before syncing. The sync runs on the io scheduler
     * and its errors are swallowed, so a failed sync leaves the local ACCEPTED state in place. All
     * analytics partners are then accepted and refresh() finishes the flow.
     */
    override fun clearConsent() {
        ePrivacyConsent.updateState(GdprConsentState.ACCEPTED)
        ePrivacyConsent.syncManager.sync()
            .doOnSuccess { ePrivacyConsent.onSyncCompleted(it) }
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { })
        ConsentScope.scope.launch { agateController.onConsentAccepted() }
        val log = ConsentLog.logger
        if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager] privacy consent granted")
        analyticsSource.acceptAll()
        refresh()
    }

    /**
     * Easy consent is stored as ACCEPTED first. Then the first matching follow-up wins: agate NPA,
     * then the ads screen, then the opt-in screen, else finish.
     */
    override fun showConsent() {
        val log = ConsentLog.logger
        if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager] easy consent granted")
        easyConsent.state = EasyConsentState.ACCEPTED
        // Pushes FINISH directly instead of calling refresh(), so settings.consentProvided is not
        // set on this path.
        if (isAgateAccepted()) {
            silentReject()
            stateFlow.onNext(ConsentFlowStep.FINISH)
            return
        }
        if (needsAdsConsent()) {
            stateFlow.onNext(ConsentFlowStep.SHOW_ADS_CONSENT)
            return
        }
        if (regionDetector.getRegion() == Region.OPT_IN && optInConsent.state == OptInConsentState.UNKNOWN) {
            stateFlow.onNext(ConsentFlowStep.SHOW_OPT_IN_CONSENT)
            return
        }
        // No screen follows: the easy consent is the final consent.
        refresh()
    }

    /**
     * These getters expose constructor dependencies under the interface's names, read on each
     * access.
     */
    override val agreementSource: GdprConsentApi get() = this.ePrivacyConsent
    override val vendorSource: EPrivacyConsentManager get() = this.analyticsSource
    override val storage: OptInConsentManager get() = this.optInConsent
    override val configSource: AgateStateSource get() = this.sdkEnabler.store
    override val consentStateSource: AnalyticsConsentManager get() = this.analyticsConsent
    override val analyticsTracker: ConsentAnalyticsTracker get() = this.agateController

    /**
     * FINISH is pushed before the flag is stored. Subscribers reacting to FINISH, including
     * awaitFinalConsent, still see consentProvided as false, so isAdsConsentCompleted is false for
     * them at that moment.
     */
    override fun refresh() {
        val log = ConsentLog.logger
        if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager] final consent provided")
        stateFlow.onNext(ConsentFlowStep.FINISH)

        settings.consentProvided.set(true)
    }

    // Emits the stored "consent provided" flag once the start check has completed
    fun observeConsentProvided(): Observable<Boolean> =
        initSignal
            .doFinally { updateIdentifiers() }
            .andThen(settings.consentProvided.asObservable())

    /**
     * Example: EU region, GDPR state UNKNOWN, offline and source MANUAL gives false. This is the
     * fallback handleApplyResult writes, so no ads screen is requested offline on a guessed
     * region.
     */
    fun needsAdsConsent(): Boolean {
        return regionDetector.getRegion() == Region.EU &&
                ePrivacyConsent.state == GdprConsentState.UNKNOWN &&
                (connectionManager.isNetworkAvailable() ||
                        regionDetector.source == RegionSource.SERVER)
    }

    /**
     * When sdkEnabler is disabled, the user is never treated as blocked, whatever action is
     * stored.
     */
    fun isBlockedByAgate(): Boolean =
        sdkEnabler.isEnabled() && sdkEnabler.store.state.value.action.isBlocked()

    /**
     * Branches are checked top to bottom and the first match wins. Example: EU, GDPR UNKNOWN,
     * online, consentProvided true and initSignal complete reaches the needsAdsConsent branch and
     * yields FINISH.
     */
    fun resolveNextStep(): ConsentFlowStep = when {
        isBlockedByAgate() -> ConsentFlowStep.BLOCKED_BY_AGATE
        easyConsent.state == EasyConsentState.UNKNOWN -> ConsentFlowStep.SHOW_EASY_CONSENT
        regionDetector.getRegion() == Region.OPT_IN && optInConsent.state == OptInConsentState.UNKNOWN -> ConsentFlowStep.SHOW_OPT_IN_CONSENT
        // Checked before needsAdsConsent. A restricted region with unknown e-privacy state shows
        // the ads screen even when consent was already recorded.
        analyticsSource.isRegionRestricted() && analyticsSource.state == EPrivacyConsentState.UNKNOWN && (connectionManager.isNetworkAvailable() || regionDetector.source == RegionSource.SERVER) -> ConsentFlowStep.SHOW_ADS_CONSENT
        needsAdsConsent() -> if (!isAdsConsentCompleted()) ConsentFlowStep.SHOW_ADS_CONSENT else ConsentFlowStep.FINISH
        else -> ConsentFlowStep.FINISH
    }

    /**
     * Like isBlockedByAgate, this is false whenever sdkEnabler is disabled.
     */
    fun isAgateAccepted(): Boolean =
        sdkEnabler.isEnabled() && sdkEnabler.store.state.value.action.isNpa()

    /**
     * Requires both the stored flag and a completed start check. Either one alone gives false.
     */
    fun isAdsConsentCompleted(): Boolean =
        settings.consentProvided.get() && initSignal.hasComplete()

    /**
     * Applies the region fallback on every call. A successful result can force consent resets or
     * an opt-in migration, but only before the first check completes, and always dispatches the
     * agate config. A failed result is only logged.
     */
    suspend fun handleApplyResult(
        applies: Result<RegionResponse>?,
    ) {
        val log = ConsentLog.logger
        val region = regionDetector.getRegion()
        // The fallback is written as source MANUAL. While the e-privacy state is UNKNOWN,
        // updateIdentifiers then skips, and needsAdsConsent needs the network.
        if (region == Region.UNKNOWN) {
            if (log.isEnabled) log.delegate.log(
                Level.CONFIG,
                "[ConsentManager] region detection fallback to ${Region.EU}"
            )

            regionDetector.sourceStore.set(RegionSource.MANUAL)
            regionDetector.regionStore.set(Region.EU)
        }

        if (applies != null && applies.isSuccess) {
            val data = applies.getOrNull()
            if (log.isEnabled) log.delegate.log(
                Level.CONFIG,
                "[ConsentManager] applies request succeeded. Region: ${data?.region}"
            )

            // Forced resets and migration apply only during the first start check. Later session
            // checks reach only the config dispatch below.
            if (!initSignal.hasComplete()) {
                // Both force flags can apply in one call. Each call to awaitFinalConsent adds
                // another pair of one-shot identifier refreshes.
                if (data != null && data.easyGdprForce) {
                    if (log.isEnabled) log.delegate.log(Level.WARNING, "[ConsentManager] clear GDPR consent")

                    analyticsSource.resetConsent()
                    agateController.clearConsent()
                    ePrivacyConsent.clearConsent()
                    settings.consentProvided.set(false)
                    awaitFinalConsent()
                }
                if (data != null && data.easyOptInForce) {
                    if (log.isEnabled) log.delegate.log(Level.WARNING, "[ConsentManager] clear Opt-In consent")

                    optInConsent.reset()
                    settings.consentProvided.set(false)
                    awaitFinalConsent()
                }

                // If the opt-in state is still UNKNOWN after onRegionChanged, the consent flag is
                // cleared. The next step is pushed at once, even before initSignal completes.
                if (data != null && data.region == Region.OPT_IN) {
                    if (optInConsent.state == OptInConsentState.UNKNOWN) {
                        if (log.isEnabled) log.delegate.log(
                            Level.CONFIG,
                            "[ConsentManager] check OPT_IN migration"
                        )

                        optInConsent.onRegionChanged(data.region)
                        if (optInConsent.state == OptInConsentState.UNKNOWN) {
                            if (log.isEnabled) log.delegate.log(
                                Level.CONFIG,
                                "[ConsentManager] no OPT_IN consent. Block init"
                            )

                            settings.consentProvided.set(false)
                        }
                        stateFlow.onNext(resolveNextStep())
                    }
                }
            }

            // Runs for any non-null data, including on later session checks.
            data?.let {
                sdkEnabler.dispatch(AgateAction.ApplyConfig(it.easyAgate))
            }
        } else {
            // The region fallback above has already been applied even on this path.
            if (log.isEnabled) log.delegate.log(
                Level.WARNING,
                "[ConsentManager] applies request failed: ${applies?.exceptionOrNull()}"
            )
        }
    }

    /**
     * Each subscriber triggers its own step push when initSignal completes or the subscription is
     * disposed. Subscribing after completion completes immediately and still pushes the current
     * step.
     */
    override fun start(): Completable {
        val log = ConsentLog.logger
        if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager] consent flow started")
        return initSignal.doFinally { stateFlow.onNext(resolveNextStep()) }
    }

    /**
     * Rejects consent without showing a screen, choosing the manager by the ordinal of the current
     * region.
     */
    fun silentReject() {
        val log = ConsentLog.logger
        if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager] Silent Consent Reject")

        // Any ordinal outside 0–4 throws NoWhenBranchMatchedException, so a new region constant
        // needs a branch here.
        when (regionDetector.getRegion().ordinal) {
            // Rejects all analytics partners, notifies the tracker, then marks GDPR as REJECTED
            // and syncs it the same way clearConsent does, with sync errors ignored.
            1 -> {
                // The all-denied legitimate-interest value is used only when the e-privacy state
                // is UNKNOWN and the partner legitimate-interest setting was never set. Otherwise
                // the user's current choice is kept.
                val legInt = if (
                    analyticsSource.state == EPrivacyConsentState.UNKNOWN &&
                    !analyticsSource.settings.analyticsPartnerLegIntConsent.isSet()
                ) {
                    AnalyticsListConsent.allDenied.legIntConsent
                } else {
                    analyticsSource.getAnalyticsListState().legIntConsent
                }
                analyticsSource.updateState(
                    EPrivacyConsentState.REJECTED,
                    analyticsSource.analyticsListBuilder.rejectAll(
                        analyticsSource.analyticsSource.analyticsList,
                        legInt,
                    ),
                )
                ConsentScope.scope.launch { agateController.onConsentRejected() }
                ePrivacyConsent.updateState(GdprConsentState.REJECTED)
                ePrivacyConsent.syncManager.sync()
                    .doOnSuccess { ePrivacyConsent.onSyncCompleted(it) }
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(onError = { })
            }

            // Only the analytics consent manager changes here.
            2 -> analyticsConsent.setState(AnalyticsConsentState.REJECTED)
            4 -> optInConsent.rejectOptIn()
            // Ordinals 0 and 3: no consent to reject for this region
            0, 3 -> if (log.isEnabled) {
                log.delegate.log(
                    Level.WARNING,
                    "[ConsentManager] Region UNKNOWN or OTHER, skip."
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Region detection and consent-store requests are always switched together.
     */
    fun setAgateEnabled(enabled: Boolean) {
        regionDetector.enabled = enabled
        consentStore.setRequestsEnabled(enabled)
    }

    /**
     * wasBlocked is taken before the refresh. Comparing it with the state afterwards detects a
     * blocked-to-unblocked change, which is the only case that runs a second applies request.
     */
    suspend fun runStartCheck(appliesResult: Result<RegionResponse>?, skipAppliesRequest: Boolean) {
        val log = ConsentLog.logger
        var result = appliesResult
        val wasBlocked = isBlockedByAgate()
        if (!wasBlocked) {
            if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager][start_check] Check applies")
            setAgateEnabled(true)
            // Later session checks pass skipAppliesRequest = !blocked with a null result. When the
            // user is not blocked, no applies request is made. When blocked, this branch is
            // skipped entirely.
            if (!(result == null && skipAppliesRequest)) {
                if (result == null) {
                    result = regionDetector.buildRefreshPipeline().await()
                }
                handleApplyResult(result)
            }
        } else {
            if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager][start_check] Blocked. Skip applies")
        }

        // With sdkEnabler disabled, the check ends without refreshing the agate state.
        if (!sdkEnabler.isEnabled()) {
            completeStartCheck(false)
            return
        }
        if (log.isEnabled) log.delegate.log(Level.CONFIG, "[ConsentManager][start_check] Refresh agate")
        // coroutineScope suspends until the windowed refresh and anything it launched have
        // finished, so the blocked check below reads the refreshed state.
        coroutineScope {
            insideLaunchWindowOrNull(
                { sdkEnabler.refresh() },
                checkQueue,
                { completeStartCheck(timedOut = true) },
            )
        }

        // Covers both "was never blocked" and "still blocked". completeStartCheck decides between
        // these using the current state.
        if (!wasBlocked || isBlockedByAgate()) {
            completeStartCheck(false)
            return
        }
        if (log.isEnabled) log.delegate.log(Level.INFO, "[ConsentManager][start_check] Unblocked!")
        setAgateEnabled(true)
        // A fresh applies request is needed here because the earlier one was skipped while the
        // user was blocked.
        handleApplyResult(regionDetector.buildRefreshPipeline().await())
        sdkEnabler.dispatch(AgateAction.SetUnblocked(true))
        completeStartCheck(false)
    }

    /**
     * Both subscriptions fire at most once. The stateFlow one only sees a FINISH pushed after this
     * call, since the subject does not replay.
     */
    fun awaitFinalConsent() {
        stateFlow
            .filter { it == ConsentFlowStep.FINISH }
            .firstElement()
            .subscribeBy(onSuccess = { updateIdentifiers() })
        settings.consentProvided.asObservable()
            .distinctUntilChanged()
            .filter { it }
            .firstElement()
            .subscribeBy(onSuccess = { updateIdentifiers() })
    }

    /**
     * Three outcomes: if blocked, it disables requests and shows the consent screen; on the first
     * normal completion, it completes initSignal; on any later call, it only repeats the silent
     * reject for NPA.
     */
    fun completeStartCheck(timedOut: Boolean) {
        val log = ConsentLog.logger
        // initSignal is not completed in this branch. start() subscribers and everything gated on
        // hasComplete keep waiting.
        if (isBlockedByAgate()) {
            if (log.isEnabled) {
                log.delegate.log(Level.INFO, "[ConsentManager][start_check] completed: agate BLOCKED")
            }
            setAgateEnabled(false)
            stateFlow.onNext(ConsentFlowStep.BLOCKED_BY_AGATE)

            // Nothing is launched when no activity is resumed, when it is already finishing or
            // destroyed, or when ConsentActivity is already on top.
            if (activityTracker.resumedActivity !is ConsentActivity) {
                activityTracker.resumedActivity?.takeIf { !it.isFinishedOrDestroyed }?.let { act ->
                    ConsentActivity.Launcher.start(act, ConsentStartMode.NORMAL)
                }
            }

            startJob?.cancel()
            startJob = null

            return
        }

        // First normal completion. initSignal.onComplete runs before resolveNextStep so
        // isAdsConsentCompleted sees the check as done. Requests are re-enabled last.
        if (!initSignal.hasComplete()) {
            if (isAgateAccepted()) {
                silentReject()
            }
            if (log.isEnabled) {
                log.delegate.log(
                    Level.INFO,
                    "[ConsentManager][start_check] completed: checks passed or timeout. completedByTimeout=$timedOut"
                )
            }

            initSignal.onComplete()
            stateFlow.onNext(resolveNextStep())

            startJob?.cancel()
            startJob = null

            setAgateEnabled(true)

            return
        }

        // After the first completion, later calls only re-apply the silent reject when agate
        // reports NPA.
        if (sdkEnabler.isEnabled() && isAgateAccepted())
            silentReject()
    }

    /**
     * Sets the ADJUST and FIREBASE switches from the current state. Example: not blocked and not
     * NPA with privacy applying uses per-partner consent; no privacy applying enables both;
     * blocked disables both.
     */
    fun updateIdentifiers() {
        val log = ConsentLog.logger
        val src = regionDetector.source

        // In this case neither switch is touched, so earlier values stay in effect.
        if (src == RegionSource.MANUAL && analyticsSource.state == EPrivacyConsentState.UNKNOWN) {
            if (log.isEnabled) {
                log.delegate.log(
                    Level.CONFIG,
                    "[ConsentManager] Skip IDs update: region was detected manually & e-privacy consent state is unknown"
                )
            }
            return
        }

        val privacyApplies = analyticsSource.isRegionRestricted()

        // Example: NPA with a region where privacy does not apply still passes and enables both
        // switches.
        if (!isBlockedByAgate() && (!isAgateAccepted() || !privacyApplies)) {
            if (log.isEnabled) {
                log.delegate.log(
                    Level.CONFIG,
                    "[ConsentManager] Update identification IDs. Gdpr: ${ePrivacyConsent.state}. Privacy: ${analyticsSource.state}"
                )
            }
            if (privacyApplies) {
                identifiers.setAdjustEnabled(analyticsSource.isAnalyticsEnabled(AnalyticsData.ADJUST))
                identifiers.setFirebaseEnabled(analyticsSource.isAnalyticsEnabled(AnalyticsData.FIREBASE))
                return
            }
            identifiers.setAdjustEnabled(true)
            identifiers.setFirebaseEnabled(true)
            return
        }

        if (log.isEnabled) {
            log.delegate.log(
                Level.CONFIG,
                "[ConsentManager] Skip IDs update, AGate state = (Blocked=${isBlockedByAgate()}, NPA=${isAgateAccepted()}(ePrivacyApplies=$privacyApplies))"
            )
        }
        // Reached when blocked, or when NPA applies in a privacy region.
        identifiers.setAdjustEnabled(false)
        identifiers.setFirebaseEnabled(false)
    }
}
