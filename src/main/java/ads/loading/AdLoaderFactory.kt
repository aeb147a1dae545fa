/*
 * A single-method interface that builds an AdCycle from a cycle id, a shared flow and a stats
 * tracker.
 */
package ads.loading

import app.banner.AdCycle
import kotlinx.coroutines.flow.MutableSharedFlow
import stats.StatsTracker

internal fun interface AdLoaderFactory<Callback> {

    fun createAd(
        cycleId: Int,
        scope: MutableSharedFlow<Any>,
        controller: StatsTracker
    ): AdCycle
}
