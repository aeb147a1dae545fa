/*
 * Keeps the close-button container clear of the system bars by setting its top margin from the
 * current insets plus a fixed extra offset. It then consumes the insets so they are not passed
 * further.
 */
package ads.utils

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import logging.LogHolder

/**
 * Listener for applying window insets to the close button container.
 */
internal class CloseButtonInsetsListener(
    private val container: FrameLayout,
    private val layoutParams: FrameLayout.LayoutParams,
    private val topInset: Int
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        LogHolder.d { "InterstitialCloseButtonWatcher insets: $statusBars" }
        // With a 24 px system-bar top inset and a topInset of 16, the margin becomes 40 px.
        layoutParams.topMargin = statusBars.top + topInset
        // Reassigning the params makes the container request a new layout, so the new margin takes
        // effect.
        container.layoutParams = layoutParams
        return WindowInsetsCompat.CONSUMED
    }
}
