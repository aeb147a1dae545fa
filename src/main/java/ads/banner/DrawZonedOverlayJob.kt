package ads.banner

import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.text.contextmenu.internal.g0_2
import androidx.compose.material.r8_2
import java.util.logging.Level
import kotlin.coroutines.resume
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import placement.PlacementType
import privacy.settings.ValueSupplier
import protectionlog.CCProtectionLog

/**
 * Returns the view's width once it is laid out, suspending until the next global layout if needed.
 */
private suspend fun awaitLayout(view: View) = suspendCancellableCoroutine<Int> {
    if (view.isLaidOut && !view.isLayoutRequested) {
        it.resume(view.width)
        return@suspendCancellableCoroutine
    }
    // Wait for the next layout pass to learn the view's width
    val listener = WidthLayoutListener(view, it)
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
    // Without this the listener would stay registered after cancellation.
    it.invokeOnCancellation(LayoutListenerRemover(view, listener))
}

/**
 * Draws an overlay covering a percentage zone of the banner once the banner has been measured.
 */
internal suspend fun BannerContainer2.drawZonedBannerOverlay(
    bannerHolder: g0_2,
    place: ValueSupplier,
    zone: r8_2,
) {
    // Remove any previous overlay first
    removeOverlay()
    val log = CCProtectionLog.logger
    if (log.isEnabled) {
        log.javaLogger.log(
            Level.FINE,
            "[CC_PROTECT] drawZonedBannerOverlay: config [place = ${(place() as PlacementType).name}, zone = ${zone()}]",
        )
    }

    // The holder's field is assumed to hold the banner view; any other type throws here.
    val banner = bannerHolder.c as View

    // Measure the banner and place the overlay in the container's scope
    currentSession = scope.launch {
        val containerView = bannerView

        // Calculate overlay size
        val containerWidth = containerView.width

        // Wait until the banner view is laid out to know its width
        val bannerWidth = withContext(Dispatchers.Main) {
            // The layout wait finishes once the banner is laid out; until then the job stays
            // suspended.
            async {
                awaitLayout(banner)
            }.await()
        }

        // The zone is the overlay width in percent of the banner width
        val overlayWidth = ((zone() as Number).toFloat() * (bannerWidth / 100f)).roundToInt()

        // Create a clickable & focusable overlay
        val overlay = View(getContext())
        overlay.layoutParams = FrameLayout.LayoutParams(
            overlayWidth,
            FrameLayout.LayoutParams.MATCH_PARENT,
        )
        overlay.isClickable = true
        overlay.isFocusable = true

        // Position and attach the overlay
        containerView.post(
            OverlayPositionRunnable(
                view = overlay,
                placementProvider = place,
                containerWidth = containerWidth,
                bannerWidth = bannerWidth,
                overlayWidth = overlayWidth,
                bannerView = banner,
                container = this@drawZonedBannerOverlay,
            )
        )
        // Queued behind the positioning runnable, so the overlay is attached before it is shown.
        containerView.post(ShowOverlayRunnable(this@drawZonedBannerOverlay))
    }
}
