/*
 * Models a loader outcome as nested interfaces, where only the Loaded branch exposes an ad.
 */
package loadstate

import bid.BidResult
import waterfall.WaterfallInfo

/**
 * A mediator loader's outcome: [Loaded] with its ad, or a state without one (a failure); [Success]
 * and [Error] are a load's outcome with the waterfall it went through.
 */
interface LoadState<out T> {
    interface Loaded<out T> : LoadState<T> {
        val ad: T
    }

    /** A loaded ad and the price (CPM) it was bought at. */
    interface Success<out T> : Loaded<T> {
        /**
         * Both are nullable, so a success may lack waterfall or price data.
         */
        val waterfallInfo: WaterfallInfo?
        val price: BidResult?
    }

    /** A failed load and why. */
    interface Error<out T> : LoadState<T> {
        val error: String
        val waterfallInfo: WaterfallInfo?
    }
}
