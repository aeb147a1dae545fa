package app.extensions

import android.content.Context
import android.graphics.Point
import android.os.Build

/**
 * Returns the real size of the screen, or `null` if no window manager is available.
 */
val Context.screenSize: Point?
    get() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Takes the bounds of the current window on the application context, which can differ
            // from the physical display size.
            return applicationContext.windowManager?.currentWindowMetrics?.bounds?.let {
                Point(it.width(), it.height())
            }
        } else {
            // Below API R the real display size is used, including any system decorations.
            val manager = windowManager ?: return null
            @Suppress("DEPRECATION")
            val display = manager.defaultDisplay
            val size = Point().also {
                @Suppress("DEPRECATION")
                display.getRealSize(it)
            }
            return size
        }


    }
