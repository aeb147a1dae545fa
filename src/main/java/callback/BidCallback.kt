/*
 * Declares the two notifications of a bid: onRequest with the adapter, its prices, floor and ad
 * unit listener, and onResult with the outcome; both receive the request's consent map.
 */
package callback

import adunit.AdUnitConfig
import bidding.AdResult
import bidding.AdapterInfo
import bidding.ConsentMap

/** Told of each bid request an adapter makes and of its result. */
interface BidCallback {
    fun onRequest(
        adapter: AdapterInfo,
        request: ConsentMap,
        previousPrice: Double?,
        price: Double,
        adUnitListener: AdUnitConfig.Listener,
        floorPrice: Double?
    )

    fun onResult(result: AdResult<*>, request: ConsentMap)
}
