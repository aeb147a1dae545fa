/*
 * Listener whose only override passes a banner click to LevelPlayBannerAd.transition(2).
 */
package app.sdk.levelplay

import com.unity3d.mediation.LevelPlayAdInfo

internal class BannerClickListener(
    val banner: LevelPlayBannerAd,
) : BannerListenerAdapter() {
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        banner.transition(2)
    }
}
