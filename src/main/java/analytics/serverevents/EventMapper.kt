package analytics.serverevents

/** Maps the events server's events; the request manager holds one. */
internal class EventMapper
