/*
 * Interstitial postbid unit that only passes its constructor arguments to AbstractPostbidAdUnit.
 */
package ads.postbid

import com.lorrafen.ads.AdType

internal class InterstitialPostbidAdUnit(
    adType: AdType,
    timeoutSec: Long,
    impressionsWeight: Double,
    fallbackPrice: Double,
) : AbstractPostbidAdUnit(adType, timeoutSec, impressionsWeight, fallbackPrice)
