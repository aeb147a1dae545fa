package attribution.manager

import kotlinx.coroutines.CompletableDeferred

/**
 * Exposes the gate that holds back ad initialization, plus the stored network.
 */
interface AttributionSource {
    /** Completed once ads are allowed to be initialized. */
    val attributionFlow: CompletableDeferred<Unit>
    val network: String?
}
