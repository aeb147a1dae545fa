/*
 * Tracks the most recently set ad (lastAd) apart from a cached ad that can be handed out again
 * when the price floor enables mediator reuse. On each change, setAd decides whether the outgoing
 * ad becomes the cached ad or is destroyed. createResult returns the cached ad and counts each
 * reuse. clear destroys the cached ad and drops its metadata.
 */
package ads.cache

import app.auction.AdInstance
import app.auction.AuctionSettings
import floor.CustomFloorData
import java.util.logging.Level
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import app.scopes.AppScopes
import waterfall.WaterfallInfo

internal class LoadedAdCacheImpl<Ad : AdInstance>(
    config: AuctionSettings,
    private val log: Logger2,
    private val adSetListener: (Ad, Int) -> Unit,
) {
    /**
     * Only setAd and clear change this cached ad, which createResult offers for reuse.
     */
    var ad: Ad? = null
        private set

    var startTimestamp: Long = 0L
    var waterfallInfo: WaterfallInfo? = null
    var customFloorData: CustomFloorData? = null

    var config: AuctionSettings = config

    /**
     * Counts the reuse results handed out for the cached ad; it goes back to zero when the cached
     * ad is cleared or replaced.
     */
    var count: Int = 0

    private var lastAd: Ad? = null

    /**
     * startTimestamp and config are left as they are.
     */
    fun clear() {
        ad?.destroy()
        ad = null
        count = 0
        waterfallInfo = null
        customFloorData = null
    }

    fun setAd(ad: Ad?, silentlyDestroy: Boolean) {
        // The check uses equals, so setting the same ad again does nothing.
        if (lastAd != ad) {
            if (ad == null) {
                // A rewarded outgoing ad also takes the cached ad and its metadata with it.
                if (lastAd?.isRewarded == true) {
                    clear()
                }
                lastAd?.destroy()
                lastAd = null
            } else {
                val prevAd = lastAd
                if (config.priceFloor.isMediatorReuseEnabled && prevAd?.isRewarded == true) {
                    if (log.enabled) {
                        log.logger.log(Level.CONFIG, "Mediator reuse is enabled, keeping previous ad instance")
                    }
                    val cached = this.ad
                    // A different cached ad is replaced: it is destroyed unless it is the incoming
                    // ad, and counting starts again.
                    if (cached != null && cached !== prevAd) {
                        if (cached !== ad) {
                            cached.destroy()
                        }
                        count = 0
                    }
                    this.ad = prevAd
                } else if (prevAd != null) {
                    if (log.enabled) {
                        log.logger.log(
                            Level.FINE,
                            "Mediator reuse is disabled or previous ad is not mediator ad - destroying it: ${prevAd.bid.network}"
                        )
                    }
                    prevAd.destroy()
                }
                lastAd = ad
                // Lifecycle values of the incoming ad go to adSetListener in the ads scope;
                // silentlyDestroy skips this subscription.
                if (!silentlyDestroy) {
                    ad.lifecycle.onEach {
                        adSetListener.invoke(ad, it)
                    }.launchIn(AppScopes.adsScope)
                }
            }
        }
    }

    fun createResult(): AdReuseResult<Ad>? {
        if (config.priceFloor.isMediatorReuseEnabled) {
            val ad = ad
            if (ad != null) {
                return AdReuseResult(
                    ad = ad,
                    count = ++count,
                    startTimestamp = startTimestamp,
                    customDelta = 0L,
                    waterfallInfo = waterfallInfo,
                    customFloorData = customFloorData,
                )
            }
        }
        return null
    }
}
