/*
 * Runs the enabled loaders concurrently, waits for each to settle, keeps the loaded state with the
 * highest price, and destroys the other loaded ads on the main thread before returning.
 */
package ads.mediator

import ads.applovin.config.BiddingConfig
import app.auction.AdInstance
import impression.ImpressionId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import loadstate.LoadState
import logging.LogHolder.mediatorLoaderLogger

/**
 * One load's auction between the main MAX loader and the bidding one (run only while bidding is on):
 * the loaded ad of the higher price wins and the other is destroyed; with no loaded ad the main
 * loader's state is the result.
 */
internal class MediatorAuction<AdT : AdInstance>(
    private val tag: String,
    private val mainLoader: BaseMaxMediatorLoader<AdT, *>,
    private val biddingLoader: BaseMaxMediatorLoader<AdT, *>,
    private val config: BiddingConfig
) {

    suspend fun loadAd(params: Any, impressionId: ImpressionId): LoadState<AdT> = coroutineScope {
        // With bidding off only the main loader runs, so the result is its own state.
        val loaders = if (config.isEnabled) listOf(mainLoader, biddingLoader) else listOf(mainLoader)
        val states = loaders.map { loader ->
            @Suppress("UNCHECKED_CAST")
            async { (loader as MediatorLoader<AdT, Any>).loadAd(params, impressionId); loader.awaitState() }
        }.map { it.await() }
        val loaded = states.filterIsInstance<LoadState.Loaded<AdT>>()
        // A loaded state that is not a Success counts as price 0.0, and on a tie maxByOrNull keeps
        // the first, the main loader. For example, 1.2 against 0.8 keeps the main ad and destroys
        // the bidding one.
        val winner = loaded.maxByOrNull { (it as? LoadState.Success)?.price?.price ?: 0.0 }
        withContext(Dispatchers.Main) { loaded.filter { it !== winner }.forEach { it.ad.destroy() } }
        mediatorLoaderLogger.fine { "$tag $impressionId: $winner of $states" }
        winner ?: states.first()
    }
}
