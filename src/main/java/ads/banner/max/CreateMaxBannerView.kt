/*
 * Builds one MAX banner view for an ad unit. The device class picks the leader or banner format,
 * and that format's adaptive size for the activity sets the view's pixel height. Anchored adaptive
 * sizing and the "adaptive_banner" flag are turned on only when the pool's size controller reports
 * the mediator as adaptive. Fixed SDK extra parameters go on first and the unit's configured
 * extras after them.
 */
package ads.banner.max

import android.app.Activity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import app.extensions.isTablet
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.sdk.AppLovinSdkUtils
import com.lorrafen.ads.AdProvider
import ads.applovin.config.AdUnitConfig
import ads.adn.bridge.AdRequestData

/**
 * Builds a MAX banner view sized for the device, with the pool's request listener
 * attached and auto refresh stopped.
 */
internal class CreateMaxBannerView(
    private val activity: Activity,
    private val bannerPool: BannerSlot,
    private val adUnit: AdRequestData,
    private val extras: AdUnitConfig
) {
    fun createView(): MaxBannerView {
        val sizeController = bannerPool.bannerSizeController
        // Tablets get the leader format and phones the banner format. Its adaptive height in dp
        // becomes the layout height in pixels on the next lines.
        val maxHeight = if (activity.isTablet()) MaxAdFormat.LEADER else MaxAdFormat.BANNER
        val adSize = maxHeight.getAdaptiveSize(activity)
        val height = AppLovinSdkUtils.dpToPx(activity, adSize.height)

        val configurationBuilder = MaxAdViewConfiguration.builder()
        if (sizeController.isAdaptive(AdProvider.MEDIATOR)) {
            configurationBuilder.setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
        }

        val configuration: MaxAdViewConfiguration = configurationBuilder.build()
        val adView = MaxBannerView(adUnit, configuration)
        // The width fills the parent, and the height is the pixel value computed above.
        adView.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, height)
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")
        adView.setExtraParameter("disable_auto_retries", "true")
        adView.setExtraParameter("disable_precache", "true")

        // "force_banner" is set only on phones, matching the banner format chosen above.
        if (!activity.isTablet()) {
            adView.setExtraParameter("force_banner", "true")
        }

        // The unit's own extras are set after the fixed ones, so a key set in both ends with the
        // unit's value.
        extras.extraParams.forEach { (key, value) ->
            adView.setExtraParameter(key, value)
        }

        if (sizeController.isAdaptive(AdProvider.MEDIATOR)) {
            adView.setExtraParameter("adaptive_banner", "true")
        }

        // Each view reports the start of its requests to the pool through onAdRequestStarted.
        adView.setRequestListener(bannerPool::onAdRequestStarted)
        adView.stopAutoRefresh()
        return adView
    }
}
