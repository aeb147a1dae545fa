package analytics

import io.reactivex.Observable

/**
 * Holds the analytics (CCPA region) consent decision.
 */
interface AnalyticsConsentManager {
    val changes: Observable<Unit>
    fun setState(state: AnalyticsConsentState)
}
