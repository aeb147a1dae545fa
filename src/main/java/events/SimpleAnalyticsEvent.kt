/*
 * Keeps the event's fields as given and sets the timestamp once, at construction, not when the
 * event is sent; toString leaves out the two flags.
 */
package events

import android.os.Bundle
import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * A plain analytics event, stamped with the time it is created.
 */
class SimpleAnalyticsEvent(
    override val data: Bundle,
    override val name: String,
    override val isSilent: Boolean,
    override val isInternal: Boolean,
) : AnalyticsEvent {
    override val timestamp: Long = System.currentTimeMillis()

    override fun toString(): String = "AnalyticsEvent(name=$name, data=$data, timestamp=$timestamp)"
}
