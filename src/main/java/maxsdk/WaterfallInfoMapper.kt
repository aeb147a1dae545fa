package maxsdk

import com.applovin.mediation.MaxAdWaterfallInfo
import com.lorrafen.ads.AdType
import impression.ImpressionId
import waterfall.WaterfallInfo

/**
 * The waterfall a MAX load went through, as the analytics logs it.
 */
object WaterfallInfoMapper {
    /** Null when MAX gave no waterfall; its network attempts are not listed. */
    fun map(waterfallInfo: MaxAdWaterfallInfo?, impressionId: ImpressionId, adType: AdType, cpm: Double?): WaterfallInfo? =
        waterfallInfo?.let { WaterfallInfo(impressionId, adType, it.name, emptyList()) }
}
