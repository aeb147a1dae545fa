/*
 * Shared request flow for bid adapters. load checks that the adapter is enabled and looks up a
 * provider bid by price. It reports the request, runs the subclass's fetchBid on the main
 * dispatcher, and turns the outcome or any thrown exception into an AdResult that is also passed
 * to onResult. Successful ads go through checkPostBidPrice, which discards ones priced too low.
 * Priority, floor and enablement are read from the provider config on each access.
 */
package bidding

import app.auction.AdInstance
import adunit.AdUnitConfig
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import ads.bid.cache.AuctionInterruptedException
import bid.BidResult
import callback.BidCallback
import com.lorrafen.ads.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import app.ads.mediation.AdLoggerProvider
import app.ads.mediation.BidType
import flags.FirebaseFlags
import app.utils.Clock
import java.util.UUID

abstract class BaseBidAdapter<ParamsT : BidParams, AdT : AdInstance, AdUnitT, ProviderT : BidProvider>(
    private val adContext: AdType,
    private val provider: ProviderT,
    protected val calendar: Clock
) : BidAdapter<ParamsT, AdT>, AdapterInfo {

    override val adNetwork = provider.adNetwork
    override val adType = provider.adType

    protected val logger = AdLoggerProvider.getLogger(adType)

    override val isAuctionSupported: Boolean = true

    /**
     * Pre-bid adapters always report priority 0. Post-bid adapters take it from the provider's
     * auction config.
     */
    override val priority: Int
        get() = when (adType) {
            BidType.PRE_BID -> 0
            BidType.POST_BID -> provider.config.auctionConfig.priority
        }

    override val bidConfig: AdUnitConfig?
        get() = provider.config.auctionConfig.adUnitConfig

    /**
     * Both the provider switch and the remote flag for this network must allow it.
     */
    override val isEnabled: Boolean
        get() = provider.isEnabled && !FirebaseFlags.isNetworkDisabled(adNetwork)

    suspend fun checkPostBidPrice(
        item: AdResult.Success<AdT>,
        params: ParamsT,
        requestPrice: Double,
        withoutAuction: Boolean
    ): AdResult<AdT> {

        // In auction mode the ad must reach params.minPrice; without an auction it must reach the
        // requested price. For example, an auction with minPrice 1.0 and an ad at 0.8 gives
        // ISSUE_BID_BELOW_MIN_PRICE. With no auction, a request of 2.0 and an ad at 1.5 gives
        // ISSUE_BID_BELOW_FLOOR.
        val issue = when {
            !withoutAuction && item.price < params.minPrice -> PartnerItem.ISSUE_BID_BELOW_MIN_PRICE
            withoutAuction && item.price < requestPrice -> PartnerItem.ISSUE_BID_BELOW_FLOOR
            else -> null
        }
        logger.fine {
            "$adNetwork. Check loaded ad for $adContext. Skip: ${issue != null}. Issue: $issue"
        }
        return if (issue != null) {
            // The rejected ad is discarded and awaited before the error is returned. The error
            // keeps the ad's price in its BidResult.
            item.discard()
            item.awaitDiscard()
            AdResult.Error(
                adType,
                item.adNetwork,
                item.priority,
                item.adUnit,
                BidResult(item.price),
                issue,
                null
            )
        } else {
            item
        }
    }

    override fun getBid(price: Double): BidResult? {
        return provider.findBid(price)?.first
    }

    override val floorPrice: Double
        get() = provider.config.auctionConfig.floorPrice

    /**
     * Load ad with specified price.
     */
    @AnyThread
    override suspend fun load(
        price: Double,
        params: ParamsT,
        bidResultCallback: BidCallback,
        useFloor: Boolean,
        previousFilled: BidResult?,
        adUnitListener: AdUnitConfig.Listener,
        floorPrice: Double?
    ): AdResult<AdT> {
        val startTime = calendar.now()

        // A disabled adapter returns before onRequest, so the callback sees neither a request nor
        // a result for it.
        if (!isEnabled) {
            logger.config { "$adNetwork. $adContext adapter disabled" }
            return createErrorResult("", PartnerItem.DISABLED, null)
        }

        val bid = provider.findBid(price)
        // The ad unit is empty when no bid matches the price; a fresh UUID tags this request in
        // both callbacks.
        val adUnit = bid?.second?.toString().orEmpty()
        val adRequest = ConsentMap(adNetwork, adUnit, UUID.randomUUID())

        logger.fine { "$adNetwork. Request bid for $adContext, with price = $price" }
        bidResultCallback.onRequest(this, adRequest, previousFilled?.price, price, adUnitListener, floorPrice)

        // Checked after onRequest, so an uninitialized provider still produces a matching
        // onResult.
        if (!provider.isInitialized) {
            logger.config { "$adNetwork. Not initialized." }
            val error = createErrorResult("", PartnerItem.NO_INITIALIZED, null)
            bidResultCallback.onResult(error, adRequest)
            return error
        }

        val result =
                kotlin.runCatching {
                    // fetchBid is marked @MainThread, while load may be called from any thread.
                    withContext(Dispatchers.Main) {
                        @Suppress("UNCHECKED_CAST") fetchBid(bid as Pair<BidResult, AdUnitT>?, params, startTime)
                    }
                }

        return if (result.isSuccess) {
            val item = result.getOrThrow()
            // Request metadata is set before the price check. A previous filled bid means no
            // auction, so the requested price acts as the floor.
            val checked = if (item is AdResult.Success) {
                item.useFloor = useFloor
                item.requestId = adRequest.id
                item.floorPrice = floorPrice
                checkPostBidPrice(
                    item,
                    params,
                    price,
                    previousFilled != null
                )
            } else {
                item
            }
            logger.config { "$adNetwork. Result for $adContext: $checked" }
            bidResultCallback.onResult(checked, adRequest)
            checked
        } else {
            val e = result.exceptionOrNull()!!
            logger.config { "$adNetwork. Error on bid for $adContext request: $e" }
            // Timeouts map to ISSUE_TMAX, interrupted auctions to ISSUE_TIME_SHOW and any other
            // failure to ISSUE_FAILED_TO_LOAD, keeping the exception message.
            val result = createErrorResult(
                adUnit, when (e) {
                    is TimeoutCancellationException -> PartnerItem.ISSUE_TMAX
                    is AuctionInterruptedException -> PartnerItem.ISSUE_TIME_SHOW
                    else -> PartnerItem.ISSUE_FAILED_TO_LOAD
                }, e.message
            )
            bidResultCallback.onResult(result, adRequest)
            result
        }
    }

    /**
     * Load ad for specified [bid].
     */
    @MainThread
    abstract suspend fun fetchBid(
        bid: Pair<BidResult, AdUnitT>?,
        params: ParamsT,
        startTime: Long
    ): AdResult<AdT>

    fun createErrorResult(
        adUnit: String, error: PartnerItem,
        message: String?
    ): AdResult.Error =
            AdResult.Error(
                adType
                ,adNetwork
                ,priority
                , adUnit
                , null
                ,error
                ,message
            )

    /**
     * The first price is the filled bid's price when present, else the given price; a null
     * filledPrice with price 1.2 gives 1.2 for both.
     */
    fun createSuccessResult(
        adUnit: String,
        filledPrice: BidResult?,
        price: Double,
        ad: AdT
    ): AdResult.Success<AdT> = AdResult.Success(
        adType
        , adNetwork
        , priority
        , adUnit
        , filledPrice?.price ?: price
        , price
        , ad
    )
}
