/*
 * Ties the provider result classes to this sealed interface, so a when over LoadResult needs only
 * Success and Failure branches.
 */
package mediator

import mediation.ProviderResult
import pricefloor.PriceFloor
import waterfall.WaterfallInfo

/** A mediator load's result: the ad with the floor it was loaded at, or why it failed. */
sealed interface LoadResult {
    class Success<T>(ad: T, waterfallInfo: WaterfallInfo?, val priceFloor: PriceFloor?) :
        ProviderResult.Success<T>(ad, waterfallInfo), LoadResult

    class Failure(reason: String) : ProviderResult.Failure(reason), LoadResult
}
