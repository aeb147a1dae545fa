/*
 * Collects the coroutine dispatchers in one object; io and main return the stored IO and Main
 * dispatchers.
 */
package app.flow2

import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    val mainDispatcher = Dispatchers.Main
    val ioDispatcher = Dispatchers.IO
    val io get() = ioDispatcher
    val main get() = mainDispatcher
    val mainImmediate get() = Dispatchers.Main.immediate
    val defaultDispatcher = Dispatchers.Default
}
