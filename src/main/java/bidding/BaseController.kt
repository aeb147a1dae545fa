/*
 * Builds a bidder over its providers' adapters and runs an AdAuction over their result flow. The
 * winner is turned back into that adapter's Success, or the failure into an Error. config can be
 * replaced between auctions, because its timeout and active flag are read when each auction
 * starts.
 */
package bidding

import ads.bid.cache.AdAuction
import ads.bid.cache.AuctionBidder
import ads.bid.cache.AuctionResult2
import ads.bid.cache.BidAdaptersLoaderImpl
import ads.bid.cache.PostBidManager
import app.ads.mediation.BidType
import app.auction.AdInstance
import app.filter.FilterConfig
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import cyvonor.CyvoNorTracker
import impression.ImpressionId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import settings.BidConfig

/** Runs auctions of one ad type among its providers' bid adapters, by the [config] in effect. */
abstract class BaseController<AdT : AdInstance, ParamsT : BidParams, ProviderT : BidAdapter<ParamsT, AdT>>(
    val adType: AdType,
    private val attemptTracker: CyvoNorTracker,
    private val providers: BidAdapterSource<ProviderT>,
    var config: BidConfig,
    private val filterConfig: FilterConfig
) {
    abstract val owner: BidType

    /** Fails when the filter allows none of the providers' networks. */
    fun validateState() =
        check(providers.adapters.any { filterConfig.networkFilter.isAllowed(it.adNetwork) }) { "$owner $adType: no network allowed" }

    internal fun createAuctionBidder(): AuctionBidder<AdT, ParamsT> =
        BidAdaptersLoaderImpl(owner, owner.label, adType, providers.adapters, attemptTracker)

    /** Runs the auction over [asyncResult]: the winner's result, or an error with why there is none. */
    internal suspend fun awaitResult(interimId: ImpressionId, network: PostBidManager<*, *>, asyncResult: Flow<AdResult<AdT>>): AdResult<AdT> {
        val loaded = mutableListOf<AdResult.Success<AdT>>()
        // Successes are recorded while the auction collects the flow, so the winner's full result
        // can be looked up afterwards.
        val flow = asyncResult.onEach { if (it is AdResult.Success) loaded += it }
        return when (val result = AdAuction(owner, owner.label, adType, flow, interimId, network, config.timeout, config.isActive, attemptTracker).start()) {
            is AuctionResult2.Success -> loaded.first { it.ad === result.ad }
            is AuctionResult2.Fail -> AdResult.Error(owner, AdNetwork.Unknown, 0, "", null, when (result.error) {
                "TIMEOUT" -> PartnerItem.ISSUE_TMAX
                "BID_BELOW_FLOOR" -> PartnerItem.ISSUE_BID_BELOW_FLOOR
                "BID_BELOW_MIN_PRICE" -> PartnerItem.ISSUE_BID_BELOW_MIN_PRICE
                "NO_FILL" -> PartnerItem.NO_FILL
                else -> PartnerItem.ISSUE_FAILED_TO_LOAD
            }, result.error)
        }
    }
}
