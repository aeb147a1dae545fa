/*
 * Supplies empty APS banner callbacks so subclasses override only what they need. Load, failure,
 * click and open can be overridden.
 */
package ads.amazon.banner

import android.view.View
import com.amazon.device.ads.DTBAdBannerListener

/**
 * It listens for banner ad load.
 */
internal abstract class BannerAdListenerBase : DTBAdBannerListener {

    override fun onAdFailed(adView: View?) {
    }

    override fun onAdLoaded(adView: View?) {
    }

    /**
     * Close, leave-application and impression are final no-ops, so no subclass can react to them.
     */
    final override fun onAdClosed(adView: View?) {
    }

    final override fun onAdLeftApplication(adView: View?) {
    }

    final override fun onImpressionFired(adView: View?) {
    }

    override fun onAdClicked(adView: View?) {
    }

    override fun onAdOpen(adView: View?) {
    }
}
