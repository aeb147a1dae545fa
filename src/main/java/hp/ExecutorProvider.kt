package hp

<<<<<<< HEAD
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One shared single-thread executor for work handed off from the game's calls. */
object ExecutorProvider {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
=======
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The one background thread that answers to the game run on.
 */
object ExecutorProvider {
    val executor: Executor = Executors.newSingleThreadExecutor()
>>>>>>> 44026fd4a1f85aaa4ffdf3aabafb10f48d93d40f
}
