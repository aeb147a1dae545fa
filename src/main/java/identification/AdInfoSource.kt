/*
 * Contract for an advertising-id provider: id and retry flows, state, status, session id, tracker
 * and a suspending fetch.
 */
package identification

import identity.IdentityProvider
import kotlinx.coroutines.flow.Flow

interface AdInfoSource : IdentityProvider {

    val adIdFlow: Flow<String>
    val retryFlow: Flow<String>
    val state: AdConfigManager.SuspendableAction
    val sessionId: String
    val status: AdConfigManager.Status
    val tracker: AdInfoTracker

    suspend fun fetchAdInfo()
}
