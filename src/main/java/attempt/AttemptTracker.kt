/*
 * Extends BidCallback with clearAllAttempts and onResult. onResult records a reused cached bid as
 * a whole attempt in one call, with its previous and new prices, pound mode and floor.
 */
package attempt

import adunit.AdUnitConfig
import app.ads.mediation.BidType
import bidding.AdResult
import bidding.AdapterInfo
import callback.BidCallback

/** Keeps the bid requests of an auction's adapters and their results. */
interface AttemptTracker : BidCallback {
    val config: BidType

    fun clearAllAttempts()

    /** A cached bid's [result] taken again: a whole attempt at once. */
    fun onResult(
        adapter: AdapterInfo,
        result: AdResult.Success<*>,
        previousPrice: Double?,
        price: Double,
        poundMode: AdUnitConfig.Listener,
        floorPrice: Double?
    )
}
