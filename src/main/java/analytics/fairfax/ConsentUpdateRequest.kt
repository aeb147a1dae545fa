package analytics.fairfax

/**
 * Sends the FairFax consent update request and returns the send result.
 */
internal class ConsentUpdateRequest(
    private val repository: FairFaxRemoteRepositoryImpl,
    private val consentStatus: String
) {

    /**
     * Sends the raw consent status string as the request data; any exception propagates to the
     * caller.
     */
    suspend operator fun invoke() = repository.payloadPolicy.send(data = consentStatus)

}
