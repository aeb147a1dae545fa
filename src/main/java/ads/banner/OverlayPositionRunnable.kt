/*
 * Runs on the container view's UI thread to place a prepared overlay: computes its horizontal
 * offset from the placement, adds it to the container, keeps a weak reference for later removal
 * and installs a click listener.
 */
package ads.banner

import android.view.View
import java.lang.ref.WeakReference
import java.util.logging.Level
import placement.PlacementType
import privacy.settings.ValueSupplier
import protectionlog.CCProtectionLog

internal class OverlayPositionRunnable(
    private val view: View,
    private val placementProvider: ValueSupplier,
    private val containerWidth: Int,
    private val bannerWidth: Int,
    private val overlayWidth: Int,
    private val bannerView: View,
    private val container: BannerContainer2,

    ) : Runnable {
    override fun run() {
        // Horizontal position of the overlay for the configured placement
        val xPos = when (placementProvider() as PlacementType) {
            PlacementType.CENTER -> {
                // Integer division, so odd widths round down: container 400 and overlay 100 give x
                // = 200 - 50 = 150.
                containerWidth / 2 - overlayWidth / 2
            }

            // Aligns the overlay's right edge with a banner centred in the container: container
            // 400, banner 320, overlay 64 give 360 - 64 = 296.
            PlacementType.TOP_RIGHT -> {
                (containerWidth + bannerWidth) / 2 - overlayWidth
            }

            // Starts the overlay at the banner's own left edge.
            PlacementType.TOP_LEFT -> {
                bannerView.left
            }
        }.toFloat()


        val log = CCProtectionLog.logger
        if (log.isEnabled) {
            log.javaLogger.log(
                Level.FINE,
                "[CC_PROTECT] apply protection: [containerWidth = ${containerWidth}px, bannerWith = ${bannerWidth}px, overlayWidth = ${overlayWidth}px, xPos = ${xPos}px]",
            )
        }

        // Position the overlay
        view.x = xPos

        // Add the overlay to the container
        container.bannerView.addView(view)

        // Keep a reference so the overlay can be removed later
        container.viewRef = WeakReference(view)

        // Handle clicks on the overlay
        view.setOnClickListener(
            com.applovin.impl.mediation.debugger.ui.testmode.d(
                container,
                1
            )
        )
    }
}
