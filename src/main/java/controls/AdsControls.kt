/*
 * Only declarations live here. Each ad format has members to check the cache, show, enable and
 * disable, and interstitial and rewarded also expose a Flow of Int states.
 */
package controls

import ads.banner.BannerLoaderConfig
import androidx.annotation.Px
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * What the game controls through the ads plug-in: start-up, the remove-ads purchase, game signals
 * and the three formats. State codes of [observeInterstitialState] and [observeRewardedState] are
 * the ones AdsPlugin maps to names.
 */
interface AdsControls {
    /** Completes when the component finished initialising. */
    fun initJob(): Job

    fun setRemoveAdsPurchased(purchased: Boolean)
    fun setLevelAttempt(levelAttempt: Int)
    fun trackUserAction()
    fun showMaxMediationDebugger()

    /** Emits (banner, interstitial, rewarded) availability each time one of them changes. */
    fun observeAdsAvailable(): Flow<Triple<Boolean, Boolean, Boolean>>

    fun showBanner(placement: String, position: BannerLoaderConfig, @Px verticalOffsetPx: Int)
    fun hideBanner()
    fun enableBanner()
    fun disableBanner()
    /**
     * Takes the available height and returns the banner height, both in pixels.
     */
    @Px
    fun calculateBannerHeight(@Px availableHeight: Int): Int

    fun isInterstitialReady(placement: String): Boolean
    fun showInterstitial(placement: String): Boolean
    fun enableInterstitial()
    fun disableInterstitial()
    fun isInterstitialCached(placement: String): Boolean
    fun updateInterDelay()
    fun observeInterstitialState(): Flow<Int>

    fun isRewardedCached(placement: String): Boolean
    fun showRewarded(placement: String): Boolean
    fun enableRewarded()
    fun disableRewarded()
    fun observeRewardedState(): Flow<Int>
}
