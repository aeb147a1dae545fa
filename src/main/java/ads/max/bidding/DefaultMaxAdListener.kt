/*
 * Implements every MaxAdListener callback as an empty body, so subclasses override only the events
 * they need, as the interstitial event listener does.
 */
package ads.max.bidding

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

open class DefaultMaxAdListener : MaxAdListener {

    override fun onAdLoaded(ad: MaxAd) {}

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}

    override fun onAdDisplayed(ad: MaxAd) {}

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

    override fun onAdClicked(ad: MaxAd) {}

    override fun onAdHidden(ad: MaxAd) {}
}
