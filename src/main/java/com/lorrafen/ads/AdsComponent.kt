/*
 * Declares one component interface that combines banner layout, ad controls, interstitial
 * limiting, rewarded, stats, screen, screen-name and session-time contracts. It adds release and
 * two properties, coroutineContext and scope, with the types shown.
 */
package com.lorrafen.ads

import ads.banner.BannerLayoutCallback
import controls.AdsControls
import interstitial.InterstitialLimiter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.StateFlow
import ads.rewarded2.RewardedController
import screen.ScreenListener
import screen.analytics.ScreenNameListener
import stability.SessionTimes
import stats.AdsStatsSource

interface AdsComponent : BannerLayoutCallback, AdsControls, InterstitialLimiter,
    RewardedController, AdsStatsSource, ScreenListener, ScreenNameListener, SessionTimes {

    fun release()

    val coroutineContext: StateFlow<*>

    val scope: CompletableDeferred<Unit>
}
