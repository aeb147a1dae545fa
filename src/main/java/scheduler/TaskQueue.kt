/*
 * Task-typed lock-free queue that adds nothing to LockFreeQueue.
 */
package scheduler

import concurrent.LockFreeQueue

internal class TaskQueue : LockFreeQueue<Task>()
