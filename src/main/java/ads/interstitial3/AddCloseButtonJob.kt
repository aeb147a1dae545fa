/*
 * Overlays a forced close button on the interstitial ad activity's content view. It returns early
 * when there is no activity or the activity is not an ad activity. A 44dp clickable frame,
 * anchored at the top end, holds a 36dp centered icon, and tapping the frame fires the cycle's
 * dismissal. Window insets are routed to the frame, and the cached ad is then given the
 * CloseButtonAdded callback.
 */
package ads.interstitial3

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.setMargins
import ads.utils.CloseButtonInsetsListener
import ads.utils.ClickListenerDetacher
import ads.utils.DeferredClickAttacher
import ads.utils.DisplayUtils
import ads.utils.InvokingClickListener
import com.lorrafen.ads.AdActivityFilter
import com.lorrafen.ads.controller.interstitial.InterstitialCallback
import com.lorrafen.cross.logic.puzzle.R

class AddCloseButtonJob(private val cycle: InterstitialLoadCycle) {

    fun run() {
        val activity = cycle.adLoadHelper.activity ?: return
        if (!AdActivityFilter.isAdActivity(activity)) {
            return
        }

        // Here we make a layout with forced button
        // and add it to the content view of the activity

        val onCloseButtonClicked = {
            cycle.fireDismissed()
        }

        val buttonMargin = DisplayUtils.dpToPx(6)
        val buttonLayoutParams = FrameLayout.LayoutParams(
            DisplayUtils.dpToPx(44), DisplayUtils.dpToPx(44),
            Gravity.TOP or Gravity.END
        ).apply {
            setMargins(buttonMargin)
        }

        val closeButtonLayout =
            FrameLayout(activity).apply {
                layoutParams = buttonLayoutParams
                isClickable = true
                // The click listener is set at once if the frame is already attached; otherwise a
                // deferred attacher is given the frame and callback to set it later.
                if (isAttachedToWindow()) setOnClickListener(InvokingClickListener(onCloseButtonClicked))
                else addOnAttachStateChangeListener(DeferredClickAttacher(this, onCloseButtonClicked))

                // Drop the click listener once the layout leaves the window
                if (!isAttachedToWindow()) setOnClickListener(null)
                else addOnAttachStateChangeListener(ClickListenerDetacher(this))
            }

        val forceCloseButton = ImageView(activity).apply {
            setImageResource(R.drawable.ic_inter_force_close)
            layoutParams =
                FrameLayout.LayoutParams(
                    DisplayUtils.dpToPx(36),
                    DisplayUtils.dpToPx(36),
                    Gravity.CENTER
                )
        }

        closeButtonLayout.addView(forceCloseButton)

        // If the content view is not found, the button is never shown, yet the insets setup and
        // the CloseButtonAdded notice still run.
        val decorView: ViewGroup? = activity.findViewById(android.R.id.content)
        decorView?.addView(closeButtonLayout)

        // CloseButtonInsetsListener receives the same layout params and base margin;
        // requestApplyInsets then asks for insets to be dispatched to it.
        ViewCompat.setOnApplyWindowInsetsListener(
            closeButtonLayout,
            CloseButtonInsetsListener(closeButtonLayout, buttonLayoutParams, buttonMargin)
        )
        ViewCompat.requestApplyInsets(closeButtonLayout)

        // Skipped when no ad is cached.
        cycle.cachedAd?.addListener(InterstitialCallback.CloseButtonAdded)
    }
}
