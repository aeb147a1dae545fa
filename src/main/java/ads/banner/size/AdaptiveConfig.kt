/*
 * Picks the MAX banner format for the device, asks the MAX SDK for its adaptive height at the full
 * screen width or at a given pixel width converted to dp, and returns that height in pixels;
 * isAdaptive only checks set membership.
 */
package ads.banner.size

import android.content.Context
import androidx.annotation.Px
import app.extensions.isTablet
import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdkUtils
import com.lorrafen.ads.AdProvider

/**
 * The banner's size on a screen: tablets use the leaderboard format and phones the standard banner,
 * at the adaptive height the mediator gives for a width; [adaptiveProviders] are the providers whose banners the
 * config makes adaptive.
 */
class AdaptiveConfig(private val adaptiveProviders: Set<AdProvider>) {

    fun isAdaptive(provider: AdProvider): Boolean = provider in adaptiveProviders

    /** A null [widthPx] takes the screen's full width; the height is converted from dp to px. */
    @Px
    fun getHeight(context: Context, @Px widthPx: Int?): Int {
        val format = if (context.isTablet()) MaxAdFormat.LEADER else MaxAdFormat.BANNER
        val size = if (widthPx == null) {
            format.getAdaptiveSize(context)
        } else {
            // For example, 1080 px at density 3 is asked for as 360 dp.
            format.getAdaptiveSize(AppLovinSdkUtils.pxToDp(context, widthPx), context)
        }
        return AppLovinSdkUtils.dpToPx(context, size.height)
    }
}
