/*
 * Extends AttributionSource with access to the persisted attribution cache.
 */
package attribution.manager

import adjust.AdjustAttributionCache

interface AttributionComponentApi : AttributionSource {
    /** Persisted attribution data. */
    val storage: AdjustAttributionCache
}
