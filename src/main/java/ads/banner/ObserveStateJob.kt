/*
 * Maps each click-protection state to an overlay action: no protection removes the overlay, the
 * full state draws a full-width overlay, and the zoned state draws a partial one over the current
 * banner's view.
 */
package ads.banner

import androidx.compose.foundation.text.contextmenu.internal.g0_2
import androidx.compose.material.r8_2
import app.ads.ccprotection.CCProtectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import privacy.settings.ValueSupplier

internal suspend fun BannerContainer2.observeState(state: CCProtectionState) {
    when (state) {
        CCProtectionState.NoProtectionState -> removeOverlay()
        is CCProtectionState.FullBannerOverlayState -> withContext(Dispatchers.Main) { drawFullBannerOverlay() }
        is CCProtectionState.ZonedBannerOverlayState -> bannerRef.get()?.getBannerView()?.let { bannerView ->
            val place = ValueSupplier(state, 2)
            val zone = r8_2(state, 4)
            val bannerHolder = g0_2(bannerView, 3)
            withContext(Dispatchers.Main) {
                // Runs on the main thread because it builds views; skipped when there is no
                // current banner or banner view, leaving any earlier overlay in place.
                drawZonedBannerOverlay(
                    bannerHolder,
                    place,
                    zone,
                )
            }
        }
    }
}
