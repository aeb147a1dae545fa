/*
 * An adapter's bid request ends in Success, with a loaded ad, its price and its request price, or
 * in Error, with the issue and message. Both carry the bid type, network, priority and ad unit.
 * Success also keeps floor and request data, a reuse count, and a deferred that completes once
 * discard has destroyed the ad on the main thread. PartnerItem names the outcomes, and ConsentMap
 * identifies one request.
 */
package bidding

import android.os.Handler
import android.os.Looper
import app.ads.mediation.BidType
import app.auction.AdInstance
import bid.BidResult
import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

/** An adapter's answer to one bid request: a loaded ad at its price, or why there is none. */
sealed class AdResult<out AdT : AdInstance>(
    val adType: BidType,
    val adNetwork: AdNetwork,
    val priority: Int,
    val adUnit: String
) {
    /** [price] is what the ad is worth, [requestPrice] the price it was asked for. */
    class Success<out AdT : AdInstance>(
        adType: BidType,
        adNetwork: AdNetwork,
        priority: Int,
        adUnit: String,
        val price: Double,
        val requestPrice: Double,
        val ad: AdT
    ) : AdResult<AdT>(adType, adNetwork, priority, adUnit) {
        var useFloor: Boolean = false
        var requestId: UUID? = null
        var floorPrice: Double? = null
        /** How many auctions took this cached result again. */
        var reused = 0
        /**
         * Completes only inside discard's posted block, so awaitDiscard suspends until that block
         * has destroyed the ad. Without a discard call, it does not resume.
         */
        private val discarded = CompletableDeferred<Unit>()

        /** Destroys the ad on the main thread. */
        fun discard() {
            // Posted even when the caller is already on the main thread, so the ad is destroyed on
            // a later loop pass, never during this call.
            Handler(Looper.getMainLooper()).post {
                ad.destroy()
                discarded.complete(Unit)
            }
        }

        suspend fun awaitDiscard() = discarded.await()

        override fun toString() = "Success($adNetwork, $adUnit, price=$price)"
    }

    class Error(
        adType: BidType,
        adNetwork: AdNetwork,
        priority: Int,
        adUnit: String,
        val bid: BidResult?,
        val issue: PartnerItem,
        val message: String?
    ) : AdResult<Nothing>(adType, adNetwork, priority, adUnit) {
        override fun toString() = "Error($adNetwork, $adUnit, $issue, $message)"
    }
}

/** Why an adapter gave no ad, or how its bid ended in the auction (ISSUE_FILLED: it won). */
enum class PartnerItem {
    DISABLED,
    NO_INITIALIZED,
    NO_FILL,
    NETWORK_ERROR,
    ISSUE_BID_BELOW_MIN_PRICE,
    ISSUE_BID_BELOW_FLOOR,
    ISSUE_TMAX,
    ISSUE_TIME_SHOW,
    ISSUE_FAILED_TO_LOAD,
    ISSUE_COULD_NOT_FIND_ADUNIT,
    INVALID_REQUEST,
    UNKNOWN_SDK_ERROR,
    ISSUE_FILLED,
    ISSUE_PRIORITY_LOSE,
    ISSUE_LOW_BID
}

/** One bid request of an adapter: its network, ad unit and id. */
data class ConsentMap(val adNetwork: AdNetwork, val adUnit: String, val id: UUID?)
