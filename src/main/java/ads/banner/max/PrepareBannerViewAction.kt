/*
 * Hands out one free banner view for the pool's current ad unit, filling the pool on the main
 * dispatcher when it is empty. It returns null when there is no ad unit, no container, no
 * activity, or no free view. A claimed view built for a different ad unit is removed, destroyed
 * and replaced by a new view that is already marked in use.
 */
package ads.banner.max

import ads.adn.bridge.AdRequestData
import ads.applovin.config.AdUnitConfig
import ads.banner.BannerContainer
import logging.LogHolder
import app.extensions.getActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.logging.Level

internal class PrepareBannerViewAction(
    private val adUnit: AdRequestData?,
    private val bannerPool: BannerSlot,
    private val extras: AdUnitConfig,
) {
    suspend fun prepareBannerView(): MaxBannerView? {
        val adUnitData = adUnit ?: return null
        val bannerContainer: BannerContainer = bannerPool.currentBanner ?: return null
        val activity = bannerContainer.getContext().getActivity() ?: return null
        val bannerViews = bannerPool.bannerViews

        if (bannerViews.isEmpty()) {
            withContext(Dispatchers.Main) {
                FillViewPoolAction(bannerPool, extras, activity, adUnitData, bannerContainer).fillViewPool()
            }
        }

        // getAndSet(true) claims the first view whose flag was false in one atomic step. If every
        // view is already in use, the result is null.
        var bannerView = bannerViews.firstOrNull {
            it.inUse.getAndSet(true).not()
        } ?: return null

        if (bannerView.adUnit == adUnit) {
            val log = LogHolder.log
            if (log.enabled) {
                log.logger.log(Level.FINE, "${bannerPool.adUnitId} adUnit wasn't changed: using banner view from pool")
            }
        } else {
            // The old view is taken off the list and the container, and its request listener is
            // removed before it is destroyed.
            bannerViews.remove(bannerView)
            bannerContainer.removeView(bannerView)
            bannerView.setRequestListener(null)
            bannerView.destroy()

            bannerView = withContext(Dispatchers.Main) {
                CreateMaxBannerView(activity, bannerPool, adUnitData, extras).createView()
            }
            bannerViews.add(bannerView)
            bannerContainer.addBannerView(bannerView)
            // The new view takes the place of the claimed one, so it is marked in use right away.
            bannerView.inUse.set(true)
            val log = LogHolder.log
            if (log.enabled) {
                log.logger.log(Level.CONFIG, "${bannerPool.adUnitId} adUnits are not equal: new view created for $adUnit")
            }
        }

        return bannerView
    }
}
