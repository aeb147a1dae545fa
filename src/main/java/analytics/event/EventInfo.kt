package analytics.event

/**
 * What the analytics events table says about one event name, handed to the adapters with each
 * event.
 */
interface EventInfo
