/*
 * Holds the context, intent filter and flags for registering a broadcast receiver.
 */
package app.flow2

import android.content.Context
import android.content.IntentFilter

class ReceiverConfig(
    val context: Context,
    val intentFilter: IntentFilter,
    val flags: Int
)
