/*
 * Is given to the SDK as a stable listener whose target can be swapped. Setting delegate to null
 * detaches the real listener before the view is destroyed. Close, leave-application and impression
 * are dropped here, matching the final no-ops in BannerAdListenerBase.
 */
package ads.amazon.banner

import android.view.View
import com.amazon.device.ads.DTBAdBannerListener

/**
 * Forwards banner callbacks to [delegate] while one is set.
 */
internal class DelegatingBannerListener : DTBAdBannerListener {

    /**
     * destroyOnMainThread sets this to null, after which load, failure, click and open callbacks
     * are silently ignored.
     */
    var delegate: BannerAdListenerBase? = null

    override fun onAdLoaded(adView: View?) {
        delegate?.onAdLoaded(adView)
    }

    override fun onAdFailed(adView: View?) {
        delegate?.onAdFailed(adView)
    }

    override fun onAdClosed(adView: View?) {
    }

    override fun onAdLeftApplication(adView: View?) {
    }

    override fun onImpressionFired(adView: View?) {
    }

    override fun onAdClicked(adView: View?) {
        delegate?.onAdClicked(adView)
    }

    override fun onAdOpen(adView: View?) {
        delegate?.onAdOpen(adView)
    }
}
