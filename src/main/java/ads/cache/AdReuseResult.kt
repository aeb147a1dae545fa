/*
 * Bundles a cached ad with its reuse count, start timestamp, delta, waterfall and floor data; the
 * request id defaults to null.
 */
package ads.cache

import app.auction.AdInstance
import floor.CustomFloorData
import waterfall.WaterfallInfo

internal data class AdReuseResult<Ad : AdInstance>(
    val ad: Ad,
    val count: Int,
    val startTimestamp: Long,
    val customDelta: Long?,
    val waterfallInfo: WaterfallInfo?,
    val customFloorData: CustomFloorData?,
    val requestId: String? = null,
)
