/*
 * Stores the gap between the server date and elapsed realtime, so later reads advance with uptime
 * and ignore changes to the device clock.
 */
package time

import android.content.Context
import android.os.SystemClock
import config2.ServerTime
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The server's clock, from the date of the last config response. Until one arrived the device
 * clock is given, marked unreliable.
 */
class ServerTimeTracker(@Suppress("UNUSED_PARAMETER") context: Context) {

    @Volatile
    private var offset: Long? = null

    private val updates = MutableSharedFlow<Long>(replay = 1, extraBufferCapacity = 1)

    /** Each server date received, in epoch milliseconds. */
    val timeFlow: SharedFlow<Long> = updates.asSharedFlow()

    /** The server date now, counted on from the last one received by the device's uptime clock. */
    val currentTime: ServerTime
        get() = offset?.let { ServerTime(SystemClock.elapsedRealtime() + it, true) }
            ?: ServerTime(System.currentTimeMillis(), false)

    fun update(time: Long) {
        // With a server date of 1_000_000 at uptime 200, offset is 999_800; at uptime 5_200,
        // currentTime gives 1_005_000.
        offset = time - SystemClock.elapsedRealtime()
        // tryEmit does not suspend, and the replay of one hands each new collector the latest
        // date.
        updates.tryEmit(time)
    }
}
