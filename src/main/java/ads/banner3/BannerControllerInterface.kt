/*
 * Declares the banner controller's read side: the current ad at call time, load events as a flow,
 * and impressions as a shared flow that several collectors can share.
 */
package ads.banner3

import ads.banner.BannerEvent
import impression.ImpressionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The banner format's controller as the ads component sees it: the ad on screen, the load cycle's events and each
 * swapped-in banner's impression (null once no banner is shown).
 */
interface BannerController {
    fun getCurrentAd(): ImpressionData?

    fun getEvents(): Flow<BannerEvent>

    fun getResults(): SharedFlow<ImpressionData?>
}
