package ads.banner

import android.view.View
import android.widget.FrameLayout
import java.util.logging.Level
import protectionlog.CCProtectionLog

/**
 * Draws an overlay over the full container width and returns the overlay view.
 */
internal suspend fun BannerContainer2.drawFullBannerOverlay(): View {
    val containerView = bannerView

    // Remove any previous overlay first
    removeOverlay()
    val log = CCProtectionLog.logger
    if (log.isEnabled) {
        log.javaLogger.log(Level.FINE, "[CC_PROTECT] drawFullBannerOverlay.")
    }

    // The overlay covers the whole container width
    val containerWidth = containerView.width

    // Create a clickable & focusable overlay
    val overlay = View(getContext())
    // Width is read before layout is posted, so a container not yet laid out gives a zero-width
    // overlay.
    overlay.layoutParams = FrameLayout.LayoutParams(
        containerWidth,
        FrameLayout.LayoutParams.MATCH_PARENT,
    )
    overlay.isClickable = true
    overlay.isFocusable = true

    // Attach the overlay to the container
    containerView.post(FullOverlayRunnable(this, overlay))

    // Posted after the attach runnable; the view queue runs them in order, so showing follows
    // attaching.
    containerView.post(ShowOverlayRunnable(this))

    return overlay
}
