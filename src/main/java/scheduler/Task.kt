package scheduler

/**
 * Runnable task for [TaskScheduler].
 */
internal abstract class Task(
    @JvmField var submissionTime: Long,
    // true for blocking tasks
    @JvmField var taskContext: Boolean
) : Runnable {
    /**
     * Defaults to submission time 0 and a non-blocking context.
     */
    constructor() : this(0, false)
}
