/*
 * Routes coroutine dispatches into a TaskScheduler. Normal dispatch and yield, as a tail dispatch,
 * both go through scheduler.dispatch, and the scheduler also serves as the Executor.
 */
package scheduler

import coroutines.ExecutorDispatcher
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

/**
 * Base dispatcher that submits its tasks to a [TaskScheduler].
 */
internal open class SchedulerDispatcher : ExecutorDispatcher() {

    /**
     * Must be assigned before any dispatch or executor() call, as CoroutineDispatcher's init does.
     */
    lateinit var scheduler: TaskScheduler

    final override fun executor(): Executor = scheduler

    final override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block)
    }

    final override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block, tailDispatch = true)
    }
}
