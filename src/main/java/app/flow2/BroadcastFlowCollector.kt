/*
 * Turns matching broadcasts into channel values for a producer scope: it registers a receiver with
 * the config's filter and flags, sends each Intent into the channel, and unregisters when the
 * channel closes.
 */
package app.flow2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking

class BroadcastFlowCollector(private val config: ReceiverConfig) {
suspend fun ProducerScope<Intent>.collectIntents() {

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Blocks the receiving thread while the channel buffer is full.
            trySendBlocking(intent)
        }
    }

    ContextCompat.registerReceiver(
        config.context,
        receiver,
        config.intentFilter,
        config.flags
    )

    awaitClose { config.context.unregisterReceiver(receiver) }
}
}
