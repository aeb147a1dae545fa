/*
 * Two hooks, one for impressions and one for clicks, each given the ad's type and the
 * ImpressionInfo of the same ad.
 */
package config

import com.lorrafen.ads.AdType
import impression.ImpressionInfo

/**
 * Told of each ad impression and click after its analytics event is tracked.
 */
interface AdConfig {
    fun onImpression(adType: AdType, ad: ImpressionInfo)
    fun onClick(adType: AdType, ad: ImpressionInfo)
}
