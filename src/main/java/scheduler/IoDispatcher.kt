/*
 * Dispatcher with no pool of its own. It sends every task to CoroutineDispatcher's scheduler
 * marked as blocking, so using it first forces CoroutineDispatcher's setup. Yield dispatch
 * additionally sets tailDispatch.
 */
package scheduler

import concurrent.NamedDispatcher
import concurrent.checkParallelism
import coroutines.BaseDispatcher
import kotlin.coroutines.CoroutineContext

internal object IoDispatcher : BaseDispatcher() {

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        CoroutineDispatcher.scheduler.dispatch(block, isBlocking = true, tailDispatch = false)
    }

    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        CoroutineDispatcher.scheduler.dispatch(block, isBlocking = true, tailDispatch = true)
    }

    override fun limitedParallelism(parallelism: Int, name: String?): BaseDispatcher {
        parallelism.checkParallelism()
        // The threshold is maxPoolSize, where CoroutineDispatcher uses corePoolSize.
        return if (parallelism >= PartnerItem.maxPoolSize) {
            name?.let { NamedDispatcher(this, it) } ?: this
        } else {
            super.limitedParallelism(parallelism, name)
        }
    }

    override fun toString(): String = "Dispatchers.IO"
}
