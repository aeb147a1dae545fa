/*
 * Interface over one ad format's load cycles. load runs them and reports a single result.
 * Placements map to cycles for cached checks and shows, and three flows expose impressions, ad
 * events and load info.
 */
package cycle

import ads.config2.MultiPlacementConfig
import events.AdEvent
import impression.ImpressionData
import kotlinx.coroutines.flow.Flow
import loadinfo.AdLoadInfo

/**
 * The load cycles of one ad format: one per ad unit the placements use. Loads, answers cached
 * checks per placement and streams the cycles' impressions, ad events and clicks.
 */
interface LoadCycleController<T, C, S> {
    val multiPlacementConfig: MultiPlacementConfig

    suspend fun load(): LoadResult

    fun isCached(placement: String): Boolean

    fun getAds(): List<T>

    fun getLoadCycle(placement: String): LoadCycle<T, C, S>?

    fun onAppStateChanged()

    fun destroy()

    fun getCachedImpressionsFlow(): Flow<Map<String, ImpressionData>>

    fun getAdEventFlow(): Flow<AdEvent>

    fun getLoadInfoFlow(): Flow<AdLoadInfo>
}
