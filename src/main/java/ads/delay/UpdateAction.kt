/*
 * Writes, as one suspending step, a new delay state into the mutable state flow it is given.
 */
package ads.delay

import kotlinx.coroutines.flow.MutableStateFlow

/** A change of the delay state made from a config of type [T]; [AdShowDelayFeatureImpl.dispatch] applies it. */
internal fun interface UpdateAction<T> {
    suspend fun update(state: MutableStateFlow<AdShowDelayFeatureImpl.State>)
}
