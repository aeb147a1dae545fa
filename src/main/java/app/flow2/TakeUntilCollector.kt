package app.flow2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TakeUntilCollector(
    private val signal: Flow<*>, private val trigger: Flow<Any?>
) {
    // Forwards values from trigger until signal emits its first value.
    suspend fun ProducerScope<Any?>.collectUntilSignal() {

        // Runs in the producer's scope so cancelling the producer also stops forwarding.
        val job = launch {
            trigger.collect { send(it) }
        }

        signal.first()
        // Forwarding stops before the channel closes, so no send targets a closed channel.
        job.cancel()
        close()
    }
}
