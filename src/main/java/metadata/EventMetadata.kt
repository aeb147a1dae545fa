/*
 * Groups a session id, a Long timestamp and extra string key-value pairs into one value.
 */
package metadata

internal data class EventMetadata(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String>
)
