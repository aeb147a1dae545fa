/*
 * Gives subscribers one stable pair of streams while the underlying AuctionState is swapped.
 * setState cancels forwarding from the old state and starts copying the new state's events and
 * results into this holder's own flows. currentAd is read live from whichever state was last set.
 */
package app.auction

import ads.analytics.AdLoadStateInfo
import app.flow2.AppDispatchers
import impression.Bid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class AuctionStateHolder : AuctionState {

    /**
     * With no replay and no buffer, emissions made while nobody collects are dropped, and
     * otherwise emit waits for every collector.
     */
    private val adEvents =
        MutableSharedFlow<AdLoadStateInfo>()
    private val resultEvents =
        MutableSharedFlow<Bid>()

    /**
     * Scope bound to state changes
     */
    private val scope =
        CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher)

    private var state: AuctionState? = null

    fun setState(newState: AuctionState) {
        // The check uses equals, so setting an equal state again is a no-op and does not restart
        // collection.
        if (state != newState) {
            state = newState
            // Only the children are cancelled, so the scope stays usable for the new collectors
            // launched below.
            scope.coroutineContext.cancelChildren()

            newState.events.onEach(adEvents::emit).launchIn(scope)
            newState.results.onEach(resultEvents::emit).launchIn(scope)
        }
    }

    /**
     * This is null until setState is first called.
     */
    override val currentAd: Bid?
        get() = state?.currentAd

    override val events: Flow<AdLoadStateInfo>
        get() = adEvents.asSharedFlow()

    override val results: SharedFlow<Bid>
        get() = resultEvents.asSharedFlow()
}
