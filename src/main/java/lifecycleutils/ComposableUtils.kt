package lifecycleutils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * This method collects the provided [flow] in the [owner]'s lifecycle scope
 * while the owner's lifecycle state is not lower than [minActiveState]
 *
 * @param owner lifecycleOwner to retrieve [androidx.lifecycle.lifecycleScope] from
 * @param minActiveState owner's [androidx.lifecycle.Lifecycle.State] that is
 *                       treated as an active state
 * @param flow flow to observe with lifecycle's [minActiveState]
 * @param collector observer for given [flow]
 *
 */
fun <T> observeWithLifecycle(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<T>,
    collector: suspend (T) -> Unit
) {
    // The job lives in lifecycleScope, so it is cancelled when the owner is destroyed.
    owner.lifecycleScope.launch {
        // Collection stops when the state falls below minActiveState and starts again on return,
        // collecting the flow anew each time.
        flow.flowWithLifecycle(owner.lifecycle, minActiveState)
            .collect(collector)
    }
}
