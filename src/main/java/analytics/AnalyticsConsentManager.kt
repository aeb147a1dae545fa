package analytics

import io.reactivex.Observable

/**
 * Holds the analytics (CCPA region) consent decision.
 */
interface AnalyticsConsentManager {
    val stateChanges: Observable<Unit>
    fun setState(state: AnalyticsConsentState)
}
