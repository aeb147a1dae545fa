package analytics.event

/**
 * What the analytics events table says about one event name, handed to the adapters with each
 * event.
 */
interface EventInfo {
    /** The session the row ties the event to; the events table names none. */
    fun session(): Int? = null
}
