/*
 * Given a container view, picks a LevelPlay banner size and builds a LevelPlayBannerAdView for the
 * mediator's ad unit on the activity. It then hands the view to onViewReady. The mediator passes
 * this callback to the container through setCallback, so a view is built only once the container
 * calls it with a view.
 */
package app.sdk.levelplay

import android.app.Activity
import android.content.res.Resources
import android.view.View
import app.extensions.isTablet
import com.lorrafen.ads.FirebaseFlags
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.banner.LevelPlayBannerAdView

internal class BannerSizeCallback(
    val mediator: LevelPlayBannerMediator,
    val onViewReady: BannerViewReadyCallback,
    val activity: Activity,
) : (View) -> Unit {
    override fun invoke(container: View) {
        with(mediator.featureFlags) {
            var adSize =
                if (container.context.isTablet()) {
                    LevelPlayAdSize.createAdaptiveAdSize(container.context, 728)
                        ?: LevelPlayAdSize.createCustomSize(728, 90)
                } else if (isEnabled(FirebaseFlags.MEDIATOR)) {
                    val dm = displayMetrics

                    try {
                        val density = Resources.getSystem().displayMetrics.density
                        // The width is divided by the system density and truncated, e.g. 1080 /
                        // 2.75 gives 392.
                        val width = (dm.width / density).toInt()
                        LevelPlayAdSize.createAdaptiveAdSize(container.context, width)
                            ?: LevelPlayAdSize.BANNER // fallback size if usual is unavailable
                    } catch (t: Throwable) {
                        // fall back to the standard banner size
                        LevelPlayAdSize.BANNER
                    }
                } else {
                    LevelPlayAdSize.BANNER
                }

            mediator.logFine { "LP banner size $adSize" }
            val config =
                LevelPlayBannerAdView.Config
                    .Builder()
                    .setAdSize(adSize)
                    .build()

            val adUnitId = mediator.sdk.adConfig.settings.adUnitId
            val view = LevelPlayBannerAdView(activity, adUnitId, config)
            onViewReady(view)
        }
    }
}
