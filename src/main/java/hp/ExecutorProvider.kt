/*
 * One shared single-thread executor, so tasks given to it run one at a time, in the order they
 * were submitted.
 */
package hp

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The one background thread that answers to the game run on.
 */
object ExecutorProvider {
    val executor: Executor = Executors.newSingleThreadExecutor()
}
