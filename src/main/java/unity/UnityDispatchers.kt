/*
 * Adapts the game-thread handler into a coroutine dispatcher, so coroutine code can resume on that
 * thread.
 */
package unity

import android.os.Handler
import android.os.Looper
import bridge.MessageRegistry
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the game's thread: the handler UnityInit registered, or the main thread before
 * the game called it.
 */
object UnityDispatchers {
    val dispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            (MessageRegistry.mainHandler ?: Handler(Looper.getMainLooper())).post(block)
        }
    }

    val context: CoroutineContext get() = dispatcher
}
