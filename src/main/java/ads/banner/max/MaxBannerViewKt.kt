/*
 * Returns a pooled view to the free state by removing its ad and revenue listeners and clearing
 * inUse.
 */
package ads.banner.max

import logging.LogHolder as BannerLogHolder
import java.util.logging.Level

internal fun MaxBannerView.clearBanner() {
    val log = BannerLogHolder.log
    if (log.enabled) {
        log.logger.log(Level.FINE, "$tag clear banner")
    }
    setListener(null)
    setRevenueListener(null)
    inUse.set(false)
}
