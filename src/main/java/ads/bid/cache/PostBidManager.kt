package ads.bid.cache

import app.auction.AdInstance
import bidding.BidAdapter
import bidding.BidParams as BidLoader
import com.lorrafen.ads.AdType as AdsManager
import java.util.concurrent.atomic.AtomicInteger

/**
 * Post-bid items manager.
 */
internal class PostBidManager<AdapterT, AdT>(
    val adsManager: AdsManager,
    postBidAdapters: Set<AdapterT>,
) where AdapterT : BidAdapter<out BidLoader, out AdInstance>,
        AdT : AdInstance {

    val pendingCount = AtomicInteger()
    val completedCount = AtomicInteger()

    /**
     * First priority among enabled adapters, or null when all enabled adapters share the same priority.
     */
    val conflictingPriority = postBidAdapters
        .filter { it.isEnabled }
        .map { it.priority }
        .let { priorities ->
            priorities.firstOrNull()
                ?.takeIf { priority -> priorities.any { it != priority } }
        }
}
