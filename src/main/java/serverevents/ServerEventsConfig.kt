package serverevents

/**
 * The analytics config's server-side events part: whether they are sent.
 */
internal data class ServerEventsConfig(val enabled: Boolean)
