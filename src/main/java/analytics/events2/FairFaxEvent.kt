/*
 * Stored event record: numeric id, name, timestamp and params held as one String.
 */
package analytics.events2

internal data class FairFaxEvent(
    val id: Long,
    val name: String,
    val timestamp: Long,
    val params: String,
)
