/*
 * Wraps a suspending producer in a ScopedSubscriber with an empty context and returns it as a
 * vx.a_2.
 */
package async.bridge

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

object SingleFactory {
    @JvmStatic
    fun <T> fromProducer(block: suspend CoroutineScope.() -> T): vx.a_2<T> {
        val subscriber = ScopedSubscriber<T>(EmptyCoroutineContext, block)
        return vx.a_2<T>(subscriber)
    }
}
