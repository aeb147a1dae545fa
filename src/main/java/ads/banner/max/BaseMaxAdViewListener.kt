/*
 * Gives every MaxAdViewAdListener callback a no-op body so subclasses override only what they
 * need. The collapse, expand, display-failure and hide callbacks are final, so no subclass can
 * react to them.
 */
package ads.banner.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

open class BaseMaxAdViewListener : MaxAdViewAdListener {
    
    override fun onAdLoaded(ad: MaxAd) = Unit

    override fun onAdDisplayed(ad: MaxAd) = Unit

    final override fun onAdCollapsed(ad: MaxAd) = Unit
    
    final override fun onAdExpanded(ad: MaxAd) = Unit
    
    final override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = Unit
    
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) = Unit
    
    final override fun onAdHidden(ad: MaxAd) = Unit

    override fun onAdClicked(ad: MaxAd) = Unit
}
