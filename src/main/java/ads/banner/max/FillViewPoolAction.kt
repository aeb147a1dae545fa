/*
 * Fills a banner pool with new views for one ad unit. Each view is built on the main dispatcher,
 * then appended to the pool's list and added to the container. PrepareBannerViewAction runs this
 * only when the pool has no views. A second call on a non-empty pool would add two more.
 */
package ads.banner.max

import android.app.Activity
import ads.applovin.config.AdUnitConfig
import ads.adn.bridge.AdRequestData
import ads.banner.BannerContainer
import logging.LogHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.logging.Level

/**
 * This is the number of views created per fill.
 */
private const val POOL_SIZE = 2

internal class FillViewPoolAction(
    private val bannerPool: BannerSlot,
    private val extras: AdUnitConfig,
    private val activity: Activity,
    private val adUnit: AdRequestData,
    private val listener: BannerContainer,
) {
    suspend fun fillViewPool() {
        val log = LogHolder.log
        if (log.enabled) {
            log.logger.log(Level.CONFIG, "${bannerPool.adUnitId} fill ViewPool for adUnit: $adUnit")
        }

        repeat(POOL_SIZE) {
            // The view is built on the main dispatcher. Adding it to the list and to the container
            // runs in the caller's context.
            val maxAdView = withContext(Dispatchers.Main) {
                CreateMaxBannerView(activity, bannerPool, adUnit, extras).createView()
            }
            bannerPool.bannerViews.add(maxAdView)
            listener.addBannerView(maxAdView)
        }
    }
}
