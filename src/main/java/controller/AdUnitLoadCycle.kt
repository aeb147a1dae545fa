/*
 * Keeps one interstitial per ad unit ready. load takes the shared Mutex, waits for a resumed
 * activity, loads on the main thread, and schedules another try after RETRY_MS when it fails. Once
 * an ad is loaded, its controller states drive the callbacks and the Events flows; a hide or a
 * display failure runs gone, which destroys the ad, picks a new impression id and starts the next
 * load. All cycles of one controller share the Mutex and the Events, so their loads run one at a
 * time and cached holds one entry per ad unit.
 */
package controller

import ads.max.bidding.MaxInterstitialLoader
import android.app.Activity
import app.interstitial.InterstitialPlacementConfig
import app.scopes.AppScopes
import cycle.LoadCycle
import cycle.LoadResult
import cycle.ShowResult
import di.InterstitialDependencies
import di.RewardedControllerBuilder
import floor.CustomFloorData
import events.AdEvent
import impression.ImpressionData
import impression.ImpressionId
import impression.SimpleImpressionId
import interstitial.Interstitial
import interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import loadinfo.AdLoadInfo
import log.InterstitialLog
import state.LoadState
import java.util.UUID

/**
 * Wait before a failed load tries again: 10,000 ms, which is 10 seconds.
 */
private const val RETRY_MS = 10_000L

/**
 * The load cycle of one MAX interstitial ad unit: loads one ad on the resumed activity, holds it
 * until it is shown and closed, then loads the next. The ad's callbacks go to the game's callback
 * states (0 loaded, 3 displayed, 4 display failed, 5 clicked, 6 hidden, 7 gone) and to [events].
 */
class AdUnitLoadCycle(
    private val dependencies: InterstitialDependencies,
    val adUnitId: String,
    private val lock: Mutex,
    private val events: Events
) : LoadCycle<Interstitial, InterstitialPlacementConfig, LoadState> {

    /** Where the cycles' impressions, closes and clicks are sent. */
    class Events {
        /**
         * Impression data of the loaded ads, keyed by ad unit id; each cycle adds and removes only
         * its own key.
         */
        val cached = MutableStateFlow<Map<String, ImpressionData>>(emptyMap())
        /**
         * tryEmit never suspends: with no collector the event is dropped, and it is also dropped
         * when a collector falls more than 16 events behind.
         */
        val adEvents = MutableSharedFlow<AdEvent>(extraBufferCapacity = 16)
        val loadInfo = MutableSharedFlow<AdLoadInfo>(extraBufferCapacity = 16)
    }

    private val callbacks = dependencies.callbacks
    /**
     * SupervisorJob keeps one failed child from cancelling the others; destroy cancels the scope,
     * and with it any pending retry.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @Volatile
    private var state = LoadState.IDLE

    /**
     * Replaced only in gone, so retries reuse this id until an ad is shown or fails to display.
     */
    @Volatile
    private var impressionId: ImpressionId = SimpleImpressionId(UUID.randomUUID().toString())

    @Volatile
    internal var ad: InterstitialAd? = null
        private set

    /**
     * Returns at once when an ad is already held. The lock is held for the whole load, so cycles
     * that share it load in turn. Retries are launched rather than called, because Mutex is not
     * reentrant: a launched retry waits until this call releases the lock.
     */
    suspend fun load(): LoadResult = lock.withLock {
        ad?.let { return@withLock LoadResult.Success(impressionId) }
        state = LoadState.LOADING
        // When no activity is resumed, the load waits for the first one that observeActivities
        // emits.
        val activity = dependencies.activityTracker.resumedActivity
            ?: dependencies.activityTracker.observeActivities(102).first()
        val loaded = withContext(Dispatchers.Main) { loadAd(activity) }
        // Each failure schedules exactly one more load, so attempts repeat every 10 s until one
        // succeeds or destroy cancels the scope; a retry that finds an ad already held returns
        // Success at once.
        if (loaded == null) {
            state = LoadState.IDLE
            dependencies.eventTracker.getRetryCounter().increment()
            scope.launch {
                delay(RETRY_MS)
                load()
            }
            return@withLock LoadResult.Fail
        }
        ad = loaded
        state = LoadState.LOADED
        events.cached.value = events.cached.value + (adUnitId to loaded.getImpressionData())
        // 0 tells the game an ad is loaded.
        callbacks.updateCachedState(0)
        LoadResult.Success(impressionId)
    }

    /**
     * Loads one ad of the ad unit through the first commit's MAX interstitial loader (no bidding or floor
     * configured); the loaded ad's controller states go to the game's callbacks.
     */
    private suspend fun loadAd(activity: Activity): InterstitialAd? {
        // The anonymous subclass overrides loadAd to start an attempt with CustomFloorData.DEFAULT
        // and then push the requestAd result into updateState.
        val loader = object : MaxInterstitialLoader<Unit>(
            activity, dependencies.maxWrapper, RewardedControllerBuilder.AdUnit(adUnitId), dependencies.clock,
            dependencies.attemptLogger, dependencies.adDependencies, dependencies.attemptTracker, dependencies.appStateTracker
        ) {
            override suspend fun loadAd(requestParams: Unit, impressionId: ImpressionId) {
                controllerAttemptTracker.startAttempt(adNetworkType, CustomFloorData.DEFAULT)
                updateState(requestAd(adUnitId, null, CustomFloorData.DEFAULT, impressionId))
            }
        }
        loader.loadAd(Unit, impressionId)
        // awaitState suspends until the loader reports; any state other than Loaded yields null,
        // which load treats as a failure.
        val ad = (loader.awaitState() as? loadstate.LoadState.Loaded)?.ad ?: return null
        // Controller states other than 3 to 6 are ignored here.
        ad.controller.stateFlow.subscribe { state ->
            when (state) {
                // Displayed: records the show time and sets the cached state to 7 because this ad
                // cannot be shown again, while 3 is set and kept pending.
                3 -> {
                    dependencies.statsHolder.lastShowTime.set(dependencies.clock.now())
                    callbacks.cachedState = 7
                    callbacks.pendingState = 3
                    callbacks.setState(3)
                }
                // Display failed: reports 4, then gone destroys the ad and starts the next load.
                4 -> {
                    callbacks.setState(4)
                    gone(ad)
                }
                // Clicked: the ad stays held, and only the load info is emitted.
                5 -> {
                    callbacks.setState(5)
                    events.loadInfo.tryEmit(AdLoadInfo(ad.controller.placement, ad.getImpressionData()))
                }
                // Hidden: the close event is emitted before gone clears the ad, while its
                // placement and impression data can still be read.
                6 -> {
                    callbacks.setState(6)
                    events.adEvents.tryEmit(AdEvent(ad.controller.placement, ad.getImpressionData()))
                    gone(ad)
                }
            }
        }
        return ad
    }

    /** The shown or failed ad is destroyed and the next one loaded. */
    private fun gone(gone: InterstitialAd) {
        // Acts only on the ad this cycle currently holds, so a late callback from an older ad
        // neither destroys it twice nor drops the newer ad.
        if (ad !== gone) return
        gone.destroy()
        ad = null
        state = LoadState.IDLE
        impressionId = SimpleImpressionId(UUID.randomUUID().toString())
        events.cached.value = events.cached.value - adUnitId
        callbacks.pendingState = 7
        callbacks.updateCachedState(7)
        // Launched because gone runs from the ad's callback, outside a coroutine, and load has to
        // wait for the lock.
        scope.launch { load() }
    }

    /**
     * True only while an ad is held and not showing; false when there is no ad.
     */
    fun isCached(): Boolean = ad?.let { !it.isShowing() } == true

    override fun isMediatorInProgress(): Boolean = state == LoadState.LOADING

    override fun isLoading(): Boolean = state == LoadState.LOADING

    override fun getState(): LoadState = state

    override fun getImpressionId(): ImpressionId = impressionId

    override fun show(activity: Activity, placement: String): ShowResult {
        // Fails when no ad is held or the held ad is already showing.
        val ad = ad?.takeIf { !it.isShowing() } ?: return ShowResult.Fail
        InterstitialLog.i { "[$adUnitId] show ($placement)" }
        // A false from ad.show keeps the ad held; it is cleared only by controller state 4 or 6.
        if (!ad.show(activity, placement)) return ShowResult.Fail
        return ShowResult.Success(ad.getImpressionData())
    }

    fun destroy() {
        // Cancelling the scope first means a later gone cannot start a new load, because launch on
        // a cancelled scope never runs its body.
        scope.cancel()
        ad?.destroy()
        ad = null
        events.cached.value = events.cached.value - adUnitId
    }
}
