/*
 * Exposes the CCPA consent state, its setter and an Rx stream of change signals.
 */
package analytics

import io.reactivex.Observable
import privacy.ccpa.ConsentCcpa

/**
 * Holds the analytics (CCPA region) consent decision.
 */
interface AnalyticsConsentManager {
    val changes: Observable<Unit>
    val state: ConsentCcpa
    fun setState(state: AnalyticsConsentState)
}
