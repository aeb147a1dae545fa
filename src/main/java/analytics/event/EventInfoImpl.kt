package analytics.event

/**
 * One row of the analytics events table: the services the event goes to, its Adjust token, and
 * whether it needs GDPR consent, is sent at once, or is counted for ML.
 */
internal data class EventInfoImpl(
    val platforms: Set<String>,
    val token: String?,
    val gdpr: Boolean,
    val immediate: Boolean,
    val ml: Boolean,
) : EventInfo
