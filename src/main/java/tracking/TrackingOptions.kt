package tracking

import android.os.Bundle

/**
 * Routing options of one tracked event: the entities that receive it and how it is sent.
 */
data class TrackingOptions(
    val entities: Set<String>,
    val bundle: Bundle?,
    val forAllAdapters: Boolean,
    val throttlable: Boolean,
    val buffered: Boolean
)
