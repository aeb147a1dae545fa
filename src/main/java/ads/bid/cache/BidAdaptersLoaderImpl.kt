/*
 * Builds one flow for each enabled bid adapter that loads a bid at one or more prices, then merges
 * these flows into a single flow that runs on a background dispatcher. A starting price comes from
 * the given price, which may be raised by a configured step, or else from the floor price. The
 * starting price is then grown into a ladder of "pound" prices by asking the adapter for a bid at
 * each next step. Each rung is then loaded, skipped by priority, or reported as an error if it is
 * unresolved. When reuse is on, a lazily created BidLoaderCache supplies existing flows and wraps
 * new ones.
 */
package ads.bid.cache

import app.auction.AdInstance
import app.ads.mediation.AdLoggerProvider as AdLoggerHolder
import app.ads.mediation.BidType
import bidding.ConsentMap as AdRequestInfo
import bidding.BidParams as AdapterParams
import bidding.BidAdapter
import bidding.PartnerItem as BidErrorCode
import bidding.AdResult as BidResult
import bidding.Auction as Toggleable
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import impression.ImpressionId
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformWhile
import postbid.PostBidLog
import bid.BidResult as Price
import settings.BidConfig
import settings.PoundConfig
import attempt.AttemptTracker as BidListener
import java.util.UUID
import java.util.logging.Level
import kotlin.math.roundToLong

/**
 * Implements AuctionBidder for one bid type over a fixed set of adapters. The same listener is
 * used by the cache, by every adapter load and by the unresolved-step reporting.
 */
internal class BidAdaptersLoaderImpl<AdT : AdInstance, ParamsT : AdapterParams>(
    override val bidType: BidType,
    private val tag: String,
    private val adType: AdType,
    private val bidAdapters: Set<BidAdapter<ParamsT, AdT>>,
    private val bidListener: BidListener,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : AuctionBidder<AdT, ParamsT>, Toggleable {

    /**
     * All merged adapter flows run upstream on this dispatcher through flowOn in loadAds.
     */
    private val dispatcher: CoroutineDispatcher = defaultDispatcher
    private val adaptersLogger = AdLoggerHolder.getLogger(bidType)

    /**
     * The cache is built only when reportWin, setEnabled(true) or a reusable load first touches
     * it, and all of these calls share this one instance.
     */
    private val adapterLoader: Lazy<BidAdapterHost<AdT, ParamsT>> = lazy {
        BidLoaderCache(bidType, bidListener)
    }

    override fun reportWin(adNetwork: AdNetwork) {
        adapterLoader.value.reportWin(adNetwork)
    }

    /**
     * Only enabling has an effect here. It resets the host first and then clears every recorded
     * attempt on the listener.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            adapterLoader.value.reset()
            bidListener.clearAllAttempts()
        }
    }

    override fun loadAds(
        config: BidConfig,
        impressionId: ImpressionId,
        auctionState: PostBidManager<*, *>,
        price: Price?,
        isAsync: Boolean,
        serverParams: ParamsT,
        timeoutMs: Long,
        bidResultReusable: Boolean
    ): Flow<BidResult<AdT>> {
        // With no enabled adapter, an empty flow is returned before the cache is touched or the
        // flow creation is logged.
        if (!bidAdapters.any { it.isEnabled }) {
            if (adaptersLogger.enabled) {
                adaptersLogger.logger.log(Level.CONFIG, "$tag[$adType] loader($impressionId) adapters disabled")
            }
            return emptyFlow()
        }

        // The price is handed over before any findFlow lookup below, so the host already holds it
        // when the lookups run.
        if (bidResultReusable) {
            adapterLoader.value.onPriceResolved(price) { bidListener }
        }
        if (adaptersLogger.enabled) {
            adaptersLogger.logger.log(
                Level.CONFIG,
                "$tag[$adType] create ${bidType.label} flow. price=$price, stepEnabled=$isAsync, reuseEnabled=$bidResultReusable"
            )
        }

        // Disabled adapters contribute nothing. Each enabled adapter contributes either its cached
        // flow or a newly built one.
        val tasks: List<Flow<BidResult<AdT>>> = bidAdapters.filter { it.isEnabled }
            .map { adapter ->

                // try to get cached adapter flow if possible
                val cachedFlow = if (bidResultReusable) adapterLoader.value.findFlow(adapter) else null
                if (cachedFlow != null) {
                    cachedFlow
                } else {
                    // calculate resolved price and create adapter loading flow
                    val priceStep = if (price != null && price.value > 0.0) {
                        // With stepping off, the price passes through unchanged. With stepping on,
                        // the price is raised by a percentage step or, failing that, by the
                        // adapter's default step.
                        price.value.let { bidPrice ->
                            if (isAsync) {
                                // a single price step applies to any price, otherwise the last step not above the bid price
                                (if (config.priceSteps().size == 1) {
                                    config.priceSteps().entries.first()
                                } else {
                                    // Picks the last entry, in map order, whose key is at most the
                                    // price. For example, steps {0.5: 10, 1.0: 20} with price 1.5
                                    // select 20%, which gives (20 / 100 + 1) * 1.5 = 1.8. If no
                                    // entry matches, or the chosen percent is not above zero, the
                                    // price plus defaultPriceStep() is used instead.
                                    config.priceSteps().entries.lastOrNull {
                                        bidPrice >= it.key
                                    }
                                })?.takeIf { it.value > 0.0 }?.let {
                                    ((it.value / 100 + 1) * bidPrice).also { correctedPrice ->
                                        if (adaptersLogger.enabled) adaptersLogger.logger.log(
                                            Level.FINE,
                                            "$tag[$adType] priceStep percent: $it: $bidPrice -> $correctedPrice"
                                        )
                                    }
                                } ?: (bidPrice + adapter.defaultPriceStep())
                            } else {
                                bidPrice
                            }
                        }
                    } else {
                        // A missing, zero or negative price starts from the floor price instead.
                        config.floorPrice()
                    }

                    // The pound config is null when the adapter has pounding off, or when its
                    // network is outside a non-empty network list. Otherwise the global config is
                    // used, replaced by the adapter's own config when adapter pounding is enabled,
                    // the global config is active and the adapter supplies one.
                    val poundStep: PoundConfig? = if (adapter.isPoundEnabled()) {
                        var step: PoundConfig? = config.poundConfig()

                        if (config.poundConfig().networks()
                                .isEmpty() || config.poundConfig().networks()
                                .contains(adapter.adNetwork)
                        ) {
                            if (config.isAdapterPoundEnabled() && config.poundConfig().isActive()) {
                                step = adapter.poundConfig()
                                    ?: step
                            }
                        } else {
                            step = null
                        }
                        step
                    } else {
                        null
                    }

                    // Falls back to the global config's step type when no pound config applies, so
                    // loads and listener requests always receive a step type.
                    val stepType = (poundStep ?: config.poundConfig()).stepType()
                    val floorPrice = config.floorPrice()

                    // Walks the pound steps starting from the starting price. Each step derives
                    // the next price from the last resolved bid and asks the adapter for a bid at
                    // that price. The walk stops at the first price the adapter cannot resolve,
                    // which is recorded as unresolved. Without a pound config the ladder holds
                    // only the starting price, marked resolved.
                    val resolvedPriceData: List<PoundPrice> = poundStep?.let { poundConfig ->
                        var currentPrice = Price(priceStep)
                        val poundPrices = ArrayList<PoundPrice>()
                        for (poundStepPrice in poundConfig.steps()) {
                            val adapterPoundStep = poundStepPrice
                            val basePrice = currentPrice.value
                            // The step value is recorded only when the config is active. An
                            // inactive config still steps prices but records no step value.
                            val stepValue = if (poundConfig.isActive()) adapterPoundStep else null
                            var nextPrice = when (poundConfig.stepType()) {
                                // Percent steps are rounded to cents. For example, base 1.8 with a
                                // 10% step gives (0.1 + 1) * 1.8 * 100 = 198, so the next price is
                                // 1.98.
                                PoundConfig.StepType.Percent -> {
                                    ((adapterPoundStep / 100 + 1) * basePrice * 100).roundToLong() / 100.0
                                }

                                else -> {
                                    // Non-percent steps simply add the step value, so a negative
                                    // step can take the price below zero.
                                    basePrice + adapterPoundStep
                                }
                            }
                            // A negative result is replaced by the floor price before the adapter
                            // is asked.
                            if (nextPrice < 0.0) {
                                nextPrice = floorPrice
                            }
                            val resolvedPrice = adapter.getBid(nextPrice)

                            if (adaptersLogger.enabled) adaptersLogger.logger.log(
                                Level.FINE,
                                "$tag [${adapter.adType.label}Pound][$adType] ${adapter.adNetwork} resolve price $basePrice + $adapterPoundStep${if (poundConfig.stepType() == PoundConfig.StepType.Percent) "%" else ""} = $nextPrice -> $resolvedPrice"
                            )

                            // the adapter has no price for this step: keep it unresolved and stop stepping
                            if (resolvedPrice == null) {
                                poundPrices.add(PoundPrice(Price(nextPrice), stepValue, false))
                                break
                            }
                            // The next step builds on the bid the adapter resolved, not on the
                            // price that was requested.
                            currentPrice = resolvedPrice
                            poundPrices.add(PoundPrice(resolvedPrice, stepValue, true))
                        }
                        poundPrices
                    } ?: listOf(PoundPrice(Price(priceStep), null, true))

                    // Without a pound config, every rung is loaded, and there is only one rung.
                    val stopOnSuccess = poundStep?.stopOnSuccess() ?: false

                    // The rungs are emitted in ladder order and each becomes one bid result.
                    // Because map is sequential, a rung starts loading only after the previous
                    // rung's result has been produced.
                    val loadFlow: Flow<BidResult<AdT>> = resolvedPriceData.withIndex().asFlow()
                        .onStart {
                            if (adaptersLogger.enabled) adaptersLogger.logger.log(
                                Level.FINE,
                                "$tag [${bidType.label}Pound][$adType] ${adapter.adNetwork} load ${bidType.label}. initial${bidType.label}Price=$priceStep, poundPrices=$resolvedPriceData"
                            )
                        }
                        .map { poundStepPrice ->
                            val poundPrice = poundStepPrice.value

                            if (adaptersLogger.enabled) adaptersLogger.logger.log(
                                Level.FINE,
                                "$tag [${bidType.label}Pound][$adType][${poundStepPrice.index + 1}/${resolvedPriceData.size}] ${adapter.adNetwork} load with price ${poundPrice.price}"
                            )

                            // For every rung, including unresolved ones and ones later skipped by
                            // priority, completedCount on the state is incremented when the
                            // adapter's priority equals the state's conflicting priority.
                            adapter.priority.also {
                                with(auctionState) {
                                    conflictingPriority?.let { postBidPriority ->
                                        if (it == postBidPriority) {
                                            val countLeft = completedCount.addAndGet(1)

                                            val postBidLogger = PostBidLog.logger
                                            if (postBidLogger.enabled) postBidLogger.logger.log(
                                                Level.FINE,
                                                "[PostBidPriority] ${auctionState.adsManager} max priority bids inc. Left: $countLeft"
                                            )
                                        }
                                    }
                                }
                            }

                            if (poundPrice.resolved) {
                                // The priority skip applies only when reuse is off. An adapter
                                // whose priority is below the state's current pendingCount yields
                                // an INVALID_REQUEST error without loading.
                                if (!bidResultReusable && adapter.priority < auctionState.pendingCount.get()) {
                                    if (adaptersLogger.enabled) adaptersLogger.logger.log(
                                        Level.FINE,
                                        "$tag $adType adapter loading skipped by priority"
                                    )
                                    BidResult.Error(
                                        bidType,
                                        adapter.adNetwork,
                                        adapter.priority,
                                        "",
                                        null,
                                        BidErrorCode.INVALID_REQUEST,
                                        null
                                    )
                                } else {
                                    // Loads at the rung's price and also passes the original
                                    // price, the step type and this rung's step value.
                                    adapter.load(
                                        poundPrice.price.value,
                                        serverParams,
                                        bidListener,
                                        bidResultReusable,
                                        price,
                                        stepType,
                                        poundPrice.poundStep
                                    )
                                }
                            } else {
                                // An unresolved rung is never loaded. Instead, a request with a
                                // random id is reported to the listener and immediately answered
                                // with an ISSUE_COULD_NOT_FIND_ADUNIT error, which is also
                                // emitted.
                                val request = AdRequestInfo(adapter.adNetwork, "", UUID.randomUUID())
                                bidListener.onRequest(
                                    adapter,
                                    request,
                                    price?.value,
                                    poundPrice.price.value,
                                    stepType,
                                    poundPrice.poundStep
                                )
                                val error = BidResult.Error(
                                    bidType,
                                    adapter.adNetwork,
                                    adapter.priority,
                                    "",
                                    null,
                                    BidErrorCode.ISSUE_COULD_NOT_FIND_ADUNIT,
                                    null
                                )
                                bidListener.onResult(error, request)
                                error
                            }
                        }
                        .transformWhile { result ->
                            emit(result)
                            // stop stepping after the first success when the pound config asks for it
                            !(stopOnSuccess && result is BidResult.Success<*>)
                        }

                    // With reuse on, the host wraps the new flow together with the timeout, price
                    // and step type. Without reuse, the raw flow is returned and timeoutMs goes
                    // unused.
                    if (bidResultReusable) {
                        adapterLoader.value.createFlow(
                            adapter,
                            timeoutMs,
                            loadFlow,
                            price,
                            stepType
                        )
                    } else {
                        loadFlow
                    }
                }
            }

        // Merging collects all adapter flows concurrently and interleaves their results, while
        // flowOn moves that upstream work onto the dispatcher.
        return tasks.merge().flowOn(dispatcher)
    }

    /**
     * One rung of the pound ladder. It holds the price to load or report, the step value when the
     * config was active, and whether the adapter resolved this price.
     */
    data class PoundPrice(
        val price: Price,
        val poundStep: Double?,
        val resolved: Boolean
    )
}
