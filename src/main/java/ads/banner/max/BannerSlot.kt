/*
 * Holds one loader's pool of views and the container currently showing a banner, and hands out a
 * view prepared by the prepare action. Views join the pool through the list, and each view reports
 * back here when MAX starts its request.
 */
package ads.banner.max

import ads.adn.bridge.AdRequestData
import ads.applovin.config.AdUnitConfig
import ads.banner.BannerContainer
import ads.banner.size.AdaptiveConfig
import logging.LogHolder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Level

/**
 * The views one banner loader takes its MAX banners from (a pool filled into the container the banner is shown in),
 * with the size rules they are made by.
 */
internal class BannerSlot(
    val adUnitId: String,
    val bannerSizeController: AdaptiveConfig
) {
    /** The container the banner is shown in; null while none is. */
    @Volatile
    var currentBanner: BannerContainer? = null

    /**
     * A copy-on-write list, so each iteration sees a snapshot that adds and removes do not
     * disturb.
     */
    val bannerViews: MutableList<MaxBannerView> = CopyOnWriteArrayList()

    /** A free view of the pool bound to [adUnit], ready to load (see [PrepareBannerViewAction]); null when none is. */
    suspend fun loadBanner(config: AdUnitConfig, adUnit: AdRequestData): MaxBannerView? =
        PrepareBannerViewAction(adUnit, this, config).prepareBannerView()

    /** Each view reports here when MAX starts a request for it. */
    fun onAdRequestStarted(adUnitId: String) {
        // The message is built only when logging is enabled; it is logged at FINE level and names
        // this slot's unit and the unit that requested.
        val log = LogHolder.log
        if (log.enabled) {
            log.logger.log(Level.FINE, "${this.adUnitId} request started for $adUnitId")
        }
    }
}
