/*
 * Passes only when consent is enabled and the refresh state is a successful request.
 */
package consent4

import app.consent.RefreshState

object ConsentAndTypeFilter : suspend (Boolean, RefreshState) -> Boolean {
    override suspend fun invoke(enabled: Boolean, state: RefreshState): Boolean {
        return enabled && state is RefreshState.RequestSuccessful
    }
}
