package ads.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A proxy for flow. It allows to replace source flow at any time 
 * without losing subscriptions.
 */
internal class FlowProxy<Type : Any>(private val scope: CoroutineScope) : Flow<Type> {

    /**
     * Shared flow for passing data from source.
     */
    private val sharedFlow: MutableSharedFlow<Type> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Jobs associated with source reading.
     */
    private val activeJobs: MutableSet<Job> = CopyOnWriteArraySet<Job>()

    /**
     * Collectors subscribe to the shared flow, not to a source, so replacing sources keeps them
     * attached.
     */
    override suspend fun collect(collector: FlowCollector<Type>) {
        sharedFlow.collect(collector)
    }

    /**
     * Replaces current flow source with a new flow.
     */
    fun replaceSources(vararg sources: Flow<Type>) {
        // Cancel existing jobs
        activeJobs.apply {
            // Old jobs are cancelled before new sources launch, so values from a previous source
            // stop flowing in, although one already being emitted may still arrive.
            forEach(Job::cancel)
            clear()
        }

        // Subscribe to new sources
        sources.mapTo(activeJobs) { source ->
            source.onEach { data ->
                sharedFlow.emit(data)
            }.launchIn(scope)
        }
    }
}
