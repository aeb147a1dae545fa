/*
 * Wraps a plain Runnable as a scheduler Task. run delegates to it, and toString shows its class,
 * address, submission time and whether it is blocking.
 */
package scheduler

import coroutines.hexAddress

internal class RunnableTask(
    submissionTime: Long,
    @JvmField val runnable: Runnable,
    taskContext: Boolean
) : Task(submissionTime, taskContext) {
    override fun run() {
        runnable.run()
    }

    override fun toString(): String = "Task[" +
            "${runnable.javaClass.simpleName}@${runnable.hexAddress}, " +
            "$submissionTime, ${if (taskContext) "Blocking" else "Non-blocking"}]"
}
