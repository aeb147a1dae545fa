/*
 * Stores a newly built banner view in the mediator's bannerViews under its index, replacing any
 * view already there, then calls removeView on the container with that view.
 */
package app.sdk.levelplay

import ads.banner.BannerContainer
import com.unity3d.mediation.banner.LevelPlayBannerAdView

internal class BannerViewReadyCallback(
    val mediator: LevelPlayBannerMediator,
    val index: Int,
    val loader: BannerContainer,
) : (LevelPlayBannerAdView) -> Unit {
    override fun invoke(view: LevelPlayBannerAdView) {
        mediator.bannerViews[index] = view
        loader.removeView(view)
    }
}
