/*
 * Wraps one loaded LevelPlay banner view as tracked ad content. A click listener is attached at
 * construction, show makes the view visible, and destroy detaches the view and runs the cleanup
 * callback.
 */
package app.sdk.levelplay

import ads.banner.AdContentTracker
import ads.banner2.BannerEventReporter
import android.view.View
import app.ads.ironsource.AdImpression
import com.unity3d.mediation.banner.LevelPlayBannerAdView

internal class LevelPlayBannerAd(
    bannerView: LevelPlayBannerAdView,
    impression: AdImpression,
    reporter: BannerEventReporter,
    val onDestroy: BannerCleanupCallback,
) : AdContentTracker(impression, reporter) {
    var bannerView: LevelPlayBannerAdView? = bannerView
    override val isRewarded: Boolean = true
    override val view: View?
        get() = bannerView

    init {
        bannerView.setBannerListener(BannerClickListener(this))
    }

    /**
     * Returns false once destroyed, and the view's properties change only when transition(1)
     * returns true.
     */
    override fun show() =
        bannerView?.run {
            transition(1) && run {
                alpha = 1f
                translationZ = 0f
                visibility = View.VISIBLE
                true
            }
        } ?: false

    /**
     * The view reference is dropped before onDestroy and super.destroy run, so any later show call
     * returns false.
     */
    override fun destroy() {
        bannerView?.apply {
            setBannerListener(null)
            alpha = 0f
            translationZ = -1f
        }
        bannerView = null
        onDestroy()
        super.destroy()
    }
}
