package controller

import ads.max.bidding.DefaultMaxAdListener
import android.app.Activity
import app.interstitial.InterstitialPlacementConfig
import app.scopes.AppScopes
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import cycle.LoadCycle
import cycle.LoadResult
import cycle.ShowResult
import di.InterstitialDependencies
import events.AdEvent
import impression.ImpressionData
import impression.ImpressionDataImpl
import impression.ImpressionId
import impression.SimpleImpressionId
import interstitial.Interstitial
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import loadinfo.AdLoadInfo
import log.InterstitialLog
import state.LoadState
import java.util.UUID
import kotlin.coroutines.resume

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
        val cached = MutableStateFlow<Map<String, ImpressionData>>(emptyMap())
        val adEvents = MutableSharedFlow<AdEvent>(extraBufferCapacity = 16)
        val loadInfo = MutableSharedFlow<AdLoadInfo>(extraBufferCapacity = 16)
    }

    private val callbacks = dependencies.callbacks
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @Volatile
    private var state = LoadState.IDLE

    @Volatile
    private var impressionId: ImpressionId = SimpleImpressionId(UUID.randomUUID().toString())

    @Volatile
    var ad: MaxInterstitial? = null
        private set

    /** One loaded MAX interstitial and its impression. */
    inner class MaxInterstitial(val maxAd: MaxInterstitialAd, private val impressionData: ImpressionData) : Interstitial {
        @Volatile
        var showing = false
        var placement: String? = null

        override fun show(activity: Activity, placement: String): Boolean {
            this.placement = placement
            maxAd.showAd()
            return true
        }

        override fun destroy() = maxAd.destroy()

        override fun isShowing(): Boolean = showing

        override fun getImpressionData(): ImpressionData = impressionData
    }

    suspend fun load(): LoadResult = lock.withLock {
        ad?.let { return@withLock LoadResult.Success(impressionId) }
        state = LoadState.LOADING
        val activity = dependencies.activityTracker.resumedActivity
            ?: dependencies.activityTracker.observeActivities(102).first()
        val loaded = withContext(Dispatchers.Main) { loadAd(activity) }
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
        callbacks.updateCachedState(0)
        LoadResult.Success(impressionId)
    }

    private suspend fun loadAd(activity: Activity): MaxInterstitial? = suspendCancellableCoroutine { continuation ->
        val maxAd = MaxInterstitialAd(adUnitId, activity)
        var holder: MaxInterstitial? = null
        maxAd.setListener(object : DefaultMaxAdListener() {
            override fun onAdLoaded(ad: MaxAd) {
                val impression = ImpressionDataImpl(
                    adType = AdType.INTERSTITIAL,
                    impressionId = impressionId,
                    revenue = 0.0,
                    requestTimestamp = dependencies.loadTracker.startedAt,
                    impressionTimestamp = dependencies.clock.now(),
                    network = AdNetwork.ApplovinMax,
                    creativeId = null
                )
                holder = MaxInterstitial(maxAd, impression)
                if (continuation.isActive) continuation.resume(holder)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                maxAd.destroy()
                if (continuation.isActive) continuation.resume(null)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                holder?.showing = true
                dependencies.statsHolder.lastShowTime.set(dependencies.clock.now())
                callbacks.cachedState = 7
                callbacks.pendingState = 3
                callbacks.setState(3)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                callbacks.setState(4)
                holder?.let(::gone)
            }

            override fun onAdClicked(ad: MaxAd) {
                callbacks.setState(5)
                holder?.let { events.loadInfo.tryEmit(AdLoadInfo(it.placement, it.getImpressionData())) }
            }

            override fun onAdHidden(ad: MaxAd) {
                callbacks.setState(6)
                holder?.let {
                    events.adEvents.tryEmit(AdEvent(it.placement, it.getImpressionData()))
                    gone(it)
                }
            }
        })
        continuation.invokeOnCancellation { maxAd.destroy() }
        maxAd.loadAd()
    }

    /** The shown or failed ad is destroyed and the next one loaded. */
    private fun gone(gone: MaxInterstitial) {
        if (ad !== gone) return
        gone.showing = false
        gone.destroy()
        ad = null
        state = LoadState.IDLE
        impressionId = SimpleImpressionId(UUID.randomUUID().toString())
        events.cached.value = events.cached.value - adUnitId
        callbacks.pendingState = 7
        callbacks.updateCachedState(7)
        scope.launch { load() }
    }

    fun isCached(): Boolean = ad?.let { !it.showing } == true

    override fun isMediatorInProgress(): Boolean = state == LoadState.LOADING

    override fun isLoading(): Boolean = state == LoadState.LOADING

    override fun getState(): LoadState = state

    override fun getImpressionId(): ImpressionId = impressionId

    override fun show(activity: Activity, placement: String): ShowResult {
        val ad = ad?.takeIf { !it.showing && it.maxAd.isReady } ?: return ShowResult.Fail
        InterstitialLog.i { "[$adUnitId] show ($placement)" }
        ad.show(activity, placement)
        return ShowResult.Success(ad.getImpressionData())
    }

    fun destroy() {
        scope.cancel()
        ad?.destroy()
        ad = null
        events.cached.value = events.cached.value - adUnitId
    }
}
