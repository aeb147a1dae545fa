/*
 * Refresh states the provider publishes: Idle at start, Loading while a request runs, then failed
 * or successful.
 */
package app.consent

sealed class RefreshState {

    object Loading : RefreshState()

    object Idle : RefreshState()

    data class RequestFailed(val error: Throwable) : RefreshState()

    data class RequestSuccessful(val data: AppliesData) : RefreshState()
}
