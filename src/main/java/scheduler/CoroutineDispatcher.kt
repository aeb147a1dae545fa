/*
 * Shared default dispatcher. Its init builds the TaskScheduler from PartnerItem's pool settings,
 * and IoDispatcher dispatches into that same scheduler. It refuses to close. Parallelism limits at
 * or above corePoolSize return itself or a named wrapper instead of a limited view.
 */
package scheduler

import concurrent.NamedDispatcher
import concurrent.checkParallelism
import coroutines.BaseDispatcher

internal object CoroutineDispatcher : SchedulerDispatcher() {

    /**
     * This must run before any dispatch, because scheduler is a lateinit property.
     */
    init {
        with(PartnerItem) {
            scheduler = TaskScheduler(
                corePoolSize = corePoolSize,
                maxPoolSize = maxPoolSize,
                idleTaskKeepAliveTimeNs = idleTaskKeepAliveTimeNs,
                schedulerName = schedulerName,
            )
        }
    }

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun limitedParallelism(parallelism: Int, name: String?): BaseDispatcher {
        parallelism.checkParallelism()
        return if (parallelism >= PartnerItem.corePoolSize) {
            name?.let { NamedDispatcher(this, it) } ?: this
        } else {
            super.limitedParallelism(parallelism, name)
        }
    }

    override fun toString(): String = "Dispatchers.Default"
}
