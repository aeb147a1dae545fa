/*
 * Keeps one current ad per format and, when reuse is on, the last rewarded ad set, so a later
 * cycle can take it back through peek instead of loading again. setAd swaps the current ad,
 * destroys whatever is neither current nor cached, and follows the new ad's lifecycle until state
 * 5 or 0 clears it; reset drops the cached ad together with its load data.
 */
package ads.cache

import adsconfig.RewardedConfig
import app.auction.AdInstance
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import logging.Logger2
import scopes.AdsScopes
import waterfall.WaterfallInfo
import java.util.logging.Level

/**
 * Holds the loaded ad of a format: the current [ad], whose lifecycle states go to [adSetListener]
 * until it closes (5) or is let go (0), and with reuse on the last mediator ad ([cachedAd]) for the
 * next cycle.
 */
internal class LoadedAdCache<Ad : AdInstance>(
    var config: RewardedConfig,
    private val log: Logger2,
    private val adSetListener: (Ad, Int) -> Unit,
) {
    fun interface SettingsProvider {
        fun settings(): RewardedConfig
    }

    /**
     * Reads config on each call, so assigning a new config changes what providers see.
     */
    val settingsProvider = SettingsProvider { config }

    @Volatile
    var ad: Ad? = null
    var cachedAd: Ad? = null
    var requestId: String? = null
    /** When the held ad was set (epoch ms). */
    var startTimestamp = 0L
    var waterfallInfo: WaterfallInfo? = null
    var customFloorData: Any? = null
    private var count = 0
    private var lifecycleJob: Job? = null

    /** Forgets the reusable ad and what its load recorded. */
    fun reset() {
        cachedAd = null
        // Restarts the reuse count, so the next peek reports 1.
        count = 0
        requestId = null
        waterfallInfo = null
        customFloorData = null
    }

    /** The reusable mediator ad, counted as one more reuse; null when reuse is off or there is none. */
    fun peek(): AdReuseResult<Ad>? {
        val reused = cachedAd?.takeIf { config.isReuseEnabled() } ?: return null
        // The count rises on every peek: two peeks after a reset report 1, then 2.
        return AdReuseResult(reused, ++count, startTimestamp, null, waterfallInfo, null, requestId)
    }

    /** Makes [newAd] current in place of the held one; unless [silent] its states go to the listener. A closed or idle ad is no longer loaded. */
    fun setAd(newAd: Ad?, silent: Boolean) {
        if (newAd === ad) return
        lifecycleJob?.cancel()
        lifecycleJob = null
        // The replaced ad is destroyed unless it is kept for reuse.
        val replaced = ad
        // Only rewarded ads are cached, and only while reuse is on; a cached ad stays cached
        // through setAd(null) until reset.
        if (newAd != null && newAd.isRewarded && config.isReuseEnabled()) cachedAd = newAd
        replaced?.takeIf { it !== cachedAd }?.destroy()
        ad = newAd
        startTimestamp = System.currentTimeMillis()
        if (newAd == null || silent) return
        // Collecting starts at once, so no state the ad reaches from here on is missed.
        lifecycleJob = AdsScopes.mainScope.launch(start = CoroutineStart.UNDISPATCHED) {
            newAd.lifecycle.collect { state ->
                adSetListener(newAd, state)
                // Clears only while this ad is still current, so a newer ad assigned to ad is left
                // alone.
                if ((state == 5 || state == 0) && ad === newAd) {
                    if (log.isEnabled) log.logger.log(Level.FINE, "Ad done with state $state")
                    ad = null
                    if (cachedAd !== newAd) newAd.destroy()
                }
            }
        }
    }
}
