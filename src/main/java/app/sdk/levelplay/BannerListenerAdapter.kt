/*
 * Base listener that gives every LevelPlay banner callback an empty body, so subclasses override
 * only the events they handle.
 */
package app.sdk.levelplay

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

internal open class BannerListenerAdapter : LevelPlayBannerAdViewListener {
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) = Unit

    override fun onAdLoadFailed(error: LevelPlayAdError) = Unit

    /**
     * The display, expand, collapse and leave-application callbacks are final, so subclasses can
     * override only onAdLoaded, onAdLoadFailed and onAdClicked.
     */
    final override fun onAdDisplayed(adInfo: LevelPlayAdInfo) = Unit

    final override fun onAdDisplayFailed(
        adInfo: LevelPlayAdInfo,
        error: LevelPlayAdError,
    ) = Unit

    final override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) = Unit

    final override fun onAdExpanded(adInfo: LevelPlayAdInfo) = Unit

    final override fun onAdCollapsed(adInfo: LevelPlayAdInfo) = Unit

    override fun onAdClicked(adInfo: LevelPlayAdInfo) = Unit
}
