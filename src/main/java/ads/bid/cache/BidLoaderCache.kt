/*
 * Caches, per ad network, the best successful bid and the live loader flow, so that later auctions
 * can reuse them instead of loading again. createFlow wraps a loader in a shared flow that starts
 * the load on its first subscription, passes on only results that beat the cached one, and ends
 * subscribers with an Error marker. findFlow hands back the cached result, the running loader, or
 * both. onPriceResolved clears everything when the price rises, and addAdNetwork or reportWin drop
 * a single network.
 */
package ads.bid.cache

import com.lorrafen.ads.AdNetwork
import attempt.AttemptTracker
import app.auction.AdInstance
import bid.BidResult
import bidding.AdResult as AdapterResult
import bidding.BidAdapter
import bidding.BidParams as BidBidderParams
import bidding.PartnerItem
import bidding.BidderCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.launch
import app.ads.mediation.AdLoggerProvider
import app.ads.mediation.BidType
import settings.PoundConfig.StepType as PoundMode
import app.scopes.AppScopes
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds

internal class BidLoaderCache<AdT : AdInstance, ParamsT : BidBidderParams>(
    override val bidType: BidType,
    private val attemptTracker: AttemptTracker
) : BidAdapterHost<AdT, ParamsT>, BidderCallbacks {

    /**
     * The [minBid] for next reuse
     * If new minBid is higher than current one, clear cache
     */
    var minBid: BidResult? = null

    private val defaultScope: CoroutineScope = AppScopes.defaultScope

    /**
     * An entry in bidResults holds a network's current best success, and an entry in loaders holds
     * the shared flow that createFlow built for that network.
     */
    private val bidResults = ConcurrentHashMap<AdNetwork, CachedBidResult<AdT>>(LinkedHashMap())
    private val loaders = ConcurrentHashMap<AdNetwork, CachedLoaderFlow<AdT>>(LinkedHashMap())

    /**
     * Holds the job collecting each network's underlying loader; findFlow checks isActive on it to
     * tell a load still in progress from a finished one.
     */
    private val activeJobs = ConcurrentHashMap<AdNetwork, Job>(LinkedHashMap())

    private val reuseLogger = AdLoggerProvider.getLogger(bidType)

    /**
     * Keeps a success together with the auction inputs it was loaded under, so findFlow can replay
     * them to attemptTracker on reuse.
     */
    private data class CachedBidResult<AdT : AdInstance>(
        val bidResult: AdapterResult.Success<AdT>,
        val mediatorPriceCpm: Double?,
        val bidFloorCpm: Double,
        val poundMode: PoundMode,
        val poundStep: Double?
    )

    private data class CachedLoaderFlow<AdT : AdInstance>(
        val flow: Flow<AdapterResult<AdT>>
    ) {
        // Counts how many times findFlow handed out this loader; createFlow copies the count onto
        // each new success as reused.
        var reuseCount: Int = 0
    }

    override fun reportWin(adNetwork: AdNetwork) = addAdNetwork(adNetwork)

    /**
     * Cancels the network's loader job and forgets its loader and result, without calling discard
     * on the cached ad.
     */
    override fun addAdNetwork(adNetwork: AdNetwork) {
        reuseLogger.d { "[Reuse] clear $adNetwork bid" }
        activeJobs.remove(adNetwork)?.cancel()
        loaders.remove(adNetwork)
        bidResults.remove(adNetwork)
    }

    override fun reset() {
        reuseLogger.d { "[Reuse] clear all cached bids" }

        val activeJobs = activeJobs.values
        activeJobs.forEach { it.cancel() }
        this.activeJobs.clear()

        val bidResults = bidResults.values
        // Each discard runs in its own coroutine launched on appScope, so reset returns before the
        // ads are released.
        bidResults.forEach { cached ->
            AppScopes.appScope.launch {
                cached.bidResult.discard()
            }
        }
        this.bidResults.clear()

        loaders.clear()
    }

    override fun onPriceResolved(bid: BidResult?, onResolved: () -> AttemptTracker) {
        val currentMinBid = minBid

        // A non-null bid clears the cache only if its price is strictly above the stored one, or
        // none is stored; with 1.0 stored, 1.5 resets and calls onResolved, while 1.0 or 0.8 keeps
        // the cache.
        if (bid != null && (currentMinBid == null || bid.price.compareTo(currentMinBid.price) > 0)) {
            reset()
            onResolved.invoke()
        }

        // Overwritten every time, even by null or a lower price, so the next comparison uses the
        // latest bid.
        minBid = bid
    }

    override fun findFlow(adapter: BidAdapter<ParamsT, AdT>): Flow<AdapterResult<AdT>>? {
        val cachedBidResult = bidResults[adapter.adNetwork]
        val cachedLoader = loaders[adapter.adNetwork]

        return when {
            cachedBidResult != null -> {
                // Every lookup of a cached result counts as a reuse and is reported to
                // attemptTracker before a flow is chosen.
                cachedBidResult.bidResult.reused++
                attemptTracker.onResult(
                    adapter,
                    cachedBidResult.bidResult,
                    cachedBidResult.mediatorPriceCpm,
                    cachedBidResult.bidFloorCpm,
                    cachedBidResult.poundMode,
                    cachedBidResult.poundStep
                )
                cachedLoader?.let {
                    val activeJob = activeJobs[adapter.adNetwork]
                    if (activeJob != null && activeJob.isActive) {
                        cachedLoader.reuseCount++
                        reuseLogger.d { "[Reuse] ${adapter.adNetwork} reuse cached loader (IN_PROGRESS, reused: ${cachedLoader.reuseCount}) with result (reused: ${cachedBidResult.bidResult.reused})" }
                        val result = cachedBidResult.bidResult
                        // The shared flow has no replay, so a late subscriber would miss the best
                        // result already loaded; onStart emits that result first, followed by the
                        // loader's later results.
                        return cachedLoader.flow.onStart {
                            emit(result)
                        }
                    }
                }
                reuseLogger.d { "[Reuse] ${adapter.adNetwork} reuse cached result (COMPLETED, reused: ${cachedBidResult.bidResult.reused})" }
                // The load has finished, so only the cached result is returned, as a one-item
                // flow.
                flowOf(cachedBidResult.bidResult)
            }
            cachedLoader != null -> {
                cachedLoader.reuseCount++
                reuseLogger.d { "[Reuse] ${adapter.adNetwork} reuse cached loader (IN_PROGRESS, reused: ${cachedLoader.reuseCount})" }
                // No success is cached yet, so the caller joins the same shared flow and sees only
                // what is emitted after it subscribes.
                cachedLoader.flow
            }
            else -> null
        }
    }

    override fun createFlow(
        adapter: BidAdapter<ParamsT, AdT>,
        timeoutMs: Long,
        loaderFn: Flow<AdapterResult<AdT>>,
        minBid: BidResult?,
        poundMode: PoundMode
    ): Flow<AdapterResult<AdT>> {
        // Has no replay or buffer: emit suspends until every current subscriber takes the value,
        // and values emitted with no subscribers are lost.
        val resultChannel = MutableSharedFlow<AdapterResult<AdT>>()

        // load flow emits result to external collector and cache results for reuse
        val reuseLoad: suspend (AdapterResult<AdT>) -> Unit = reuseLoad@{ result ->
            if (result is AdapterResult.Success) {
                //mark as pound result
                result.useFloor = true

                val cachedLoader = loaders[adapter.adNetwork]

                if (cachedLoader != null) {
                    result.reused = cachedLoader.reuseCount
                }

                //check old cached ad result
                val oldBid = bidResults[adapter.adNetwork]

                //check is new bid better than old one and keep it
                if (
                    result.isBetterThan(oldBid?.bidResult)
                ) {
                    //cache new loaded result as best result
                    val replacedBid = bidResults.put(
                        adapter.adNetwork,
                        CachedBidResult(
                            bidResult = result,
                            mediatorPriceCpm = minBid?.price,
                            bidFloorCpm = result.requestPrice,
                            poundMode = poundMode,
                            poundStep = result.floorPrice
                        )
                    )

                    //destroy old best result
                    replacedBid?.bidResult?.let {
                        reuseLogger.d { "[Reuse] destroy losing OLD pound bid" }
                        it.discard()
                    }
                } else {
                    // A success that does not beat the cached one is discarded and never emitted,
                    // so subscribers see only improving bids.
                    reuseLogger.d { "[Reuse] destroy losing NEW pound bid" }
                    result.discard()
                    return@reuseLoad
                }

                resultChannel.emit(result)
            } else {
                // Errors pass through without caching, and the takeWhile below ends every
                // subscriber at the first one.
                resultChannel.emit(result)
            }
        }

        // Fails with a timeout if the loader goes timeoutMs without emitting.
        val resultFlow = loaderFn
            .onEach(reuseLoad)
            .timeout(timeoutMs.milliseconds)
            // an error result marks the end of loading for subscribers
            .onCompletion {
                // When the loader finishes, this NO_FILL error acts as the end marker that stops
                // subscribers at takeWhile.
                resultChannel.emit(AdapterResult.Error(bidType, adapter.adNetwork, adapter.priority, "", null, PartnerItem.NO_FILL, "end of loading"))
            }

        return resultChannel
            .onSubscription {
                // Only one loader job runs per network: a subscriber arriving while the job is
                // still active shares it instead of starting another load.
                val prev = activeJobs[adapter.adNetwork]
                if (prev == null || !prev.isActive) {
                    activeJobs[adapter.adNetwork] = resultFlow.launchIn(defaultScope)
                }
            }
            .takeWhile {
                it !is AdapterResult.Error
            }
            .onCompletion {
                // When a subscriber stops, the network's loader and job entries are removed, but
                // the job itself is not cancelled here.
                loaders.remove(adapter.adNetwork)
                activeJobs.remove(adapter.adNetwork)
            }.also { newLoader ->
                loaders[adapter.adNetwork] = CachedLoaderFlow(
                    flow = newLoader
                )
            }
    }
}
