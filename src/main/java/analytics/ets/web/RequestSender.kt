/*
 * Contract for sending one EtsRequest in a suspending call and reporting an EtsResult.
 */
package analytics.ets.web

import result.EtsResult

internal interface RequestSender {
    suspend fun sendRequest(request: EtsRequest): EtsResult
}
