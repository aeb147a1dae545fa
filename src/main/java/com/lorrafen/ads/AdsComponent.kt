package com.lorrafen.ads

import ads.banner.BannerLayoutCallback
import controls.AdsControls
import interstitial.InterstitialLimiter
import kotlinx.coroutines.CompletableDeferred
import app.coroutines2.q1_2
import ads.rewarded2.RewardedController
import screen.ScreenListener
import screen.analytics.ScreenNameListener
import stability.SessionTimes
import stats.AdsStatsSource

/**
 * Single surface joining banner layout, ad controls, interstitial limits, rewarded ads, stats,
 * screen tracking and session timing.
 */
interface AdsComponent : BannerLayoutCallback, AdsControls, InterstitialLimiter,
    RewardedController, AdsStatsSource, ScreenListener, ScreenNameListener, SessionTimes {

    fun release()

    val coroutineContext: q1_2<*>

    val scope: CompletableDeferred<Unit>
}
