package bidmachine.ads

import ads.interstitial2.BaseInterstitialController
import com.applovin.mediation.ads.MaxInterstitialAd
import io.bidmachine.interstitial.InterstitialAd
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Releases a still pending ad when its load is cancelled.
 * [kind] 0 means a BidMachine [InterstitialAd], any other value a [MaxInterstitialAd].
 */
class AdDisposeHandler(
    controller: BaseInterstitialController<*, *>,
    private val isPending: AtomicBoolean,
    val adResult: Any,
    val kind: Int
) : (Throwable?) -> Unit {

    /**
     * Runs on cancellation. The ad is destroyed only while it is still pending, so an ad already
     * handed over in a response is left alone.
     */
    override fun invoke(t: Throwable?) {
        when (kind) {
            0 -> {
                val ad = adResult as InterstitialAd
                if (isPending.get()) {
                    ad.setListener(null)
                    ad.destroy()
                }
            }
            else -> {
                // Any kind other than 0 casts to MaxInterstitialAd, and a mismatched adResult
                // throws ClassCastException.
                val ad = adResult as MaxInterstitialAd
                if (isPending.get()) {
                    ad.setListener(null)
                    ad.destroy()
                }
            }
        }
    }
}
