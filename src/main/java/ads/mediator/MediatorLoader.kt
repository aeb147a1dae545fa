/*
 * Contract for loading an ad from mediator parameters under an impression id and reading its load
 * state; BaseMaxMediatorLoader implements it.
 */
package ads.mediator

import app.auction.AdInstance
import impression.ImpressionId
import loadstate.LoadState

internal interface MediatorLoader<out AdT : AdInstance, MediatorParams : Any> {

    fun getState(bidStatus: Boolean): LoadState<AdT>

    suspend fun loadAd(
        requestParams: MediatorParams,
        impressionId: ImpressionId
    )

}
