/*
 * Four outcomes of stopping a load; Failed and Cancelled both implement StopError, so one check
 * reads the exception of either.
 */
package stopping

import mediation.ProviderResult

/**
 * What stopping a provider's load gives: it was not loading, it finished with [Finished.result],
 * or it failed or was cancelled with an error.
 */
sealed interface StopResult {
    /**
     * A single object, since an idle stop carries nothing.
     */
    object Idle : StopResult
    class Finished(val result: ProviderResult<*>) : StopResult
    class Failed(override val exception: Throwable) : StopResult, StopError
    class Cancelled(override val exception: Throwable) : StopResult, StopError
}
