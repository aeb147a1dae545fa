package repository

import android.os.Bundle

/** An event on its way to the ETS store or, when immediate, straight to the server. */
internal data class Event(
    val name: String,
    val data: Bundle,
    val timestamp: Long,
    val session: Int?,
    val isImmediate: Boolean,
)
