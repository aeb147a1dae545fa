package hp

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** One shared single-thread executor for work handed off from the game's calls. */
object ExecutorProvider {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
