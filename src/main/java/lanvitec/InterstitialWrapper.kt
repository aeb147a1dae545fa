/*
 * Wires the delegate's show and close events back into this interstitial's state and puts the
 * delegate's own show behind the base class check.
 */
package lanvitec

import android.app.Activity

import com.lorrafen.ads.controller.interstitial.InterstitialImpl
import impression.ImpressionTracker
import app.lanvitec.ad.InterstitialAd2

/**
 * Interstitial that shows a Cross Promo ad through the given delegate.
 */
internal class InterstitialWrapper(
    impressionTracker: ImpressionTracker,
    placementListener: NoOpPlacementListener,
    private val delegate: InterstitialAd2
) : InterstitialImpl(
    impressionTracker,
    placementListener
) {

    /**
     * Registered at construction so state changes arrive from the very first show.
     */
    init {
        delegate.listener = InterstitialListener(this)
    }

    override fun show(
        activity: Activity,
        placement: String
    ): Boolean {
        // Short-circuits: the delegate is asked to show only when the base show returned true.
        return super.show(activity, placement) &&
            delegate.show(activity)
    }

}
