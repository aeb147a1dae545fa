/*
 * Wraps a consent status in one consent_update event and has the repository encode it into a
 * request body, using the install ID as the user ID.
 */
package analytics.fairfax

import analytics.events2.FairFaxEvent
import com.google.gson.JsonObject

/**
 * Builds the encoded body for the standalone consent_status update request.
 */
internal class ConsentUpdatePayload(
    private val timestamp: Long,
    private val repository: FairFaxRemoteRepositoryImpl,
    private val installId: String,
    private val consentStatus: String
) {

    suspend operator fun invoke(): String {
        val eventParams = JsonObject().apply {
            addProperty("consent_status", consentStatus)
        }.toString()
        val event = FairFaxEvent(
            name = "consent_update",
            params = eventParams,
            id = 0,
            timestamp = timestamp
        )
        // Only the exact string "granted" gives an empty set; any other status, including one that
        // differs only in casing, passes the identifier keys as the excluded-parameters set.
        val identifierKeys = if (consentStatus == "granted") {
            emptySet()
        } else {
            IdentifierKeys.keys
        }
        return repository.prepareBody(listOf(event), installId, identifierKeys).json
    }

}
