package waterfall

import com.lorrafen.ads.AdType
import impression.ImpressionId

/**
 * Groups one impression's ID, ad type and optional mediator ad unit with its list of network
 * attempts.
 */
data class WaterfallInfo(
    val impressionId: ImpressionId,
    val adType: AdType,
    val mediatorAdUnit: String?,
    val networkAttempts: List<WaterfallNetworkAttempt>,
)
