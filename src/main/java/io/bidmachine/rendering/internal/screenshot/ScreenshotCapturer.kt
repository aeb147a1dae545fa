/*
 * Copies a view's on-screen pixels into a new bitmap with PixelCopy and reports the result to a
 * ScreenshotListener. The capture method finds the view's window and sizes a bitmap to the view's
 * rectangle in that window. It then asks PixelCopy to fill the bitmap, using PixelCopyListener as
 * the callback on the given handler.
 */
package io.bidmachine.rendering.internal.screenshot

import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import androidx.annotation.RequiresApi
import io.bidmachine.util.findWindow
import io.bidmachine.util.getLocationInWindow

internal object ScreenshotCapturer {

    @RequiresApi(Build.VERSION_CODES.O)
    fun capture(
        view: View,
        handler: Handler,
        config: Bitmap.Config,
        screenshotListener: ScreenshotListener
    ) {
        // Without a window there is nothing to copy from, so the listener gets onFailed and
        // nothing else runs.
        val window = view.findWindow() ?: run {
            screenshotListener.onFailed()
            return
        }

        val viewVisibleRect = view.getLocationInWindow()

        // Bitmap.createBitmap throws on a zero or negative width or height, as with a view not yet
        // laid out; that is reported as a failure rather than thrown.
        val bitmap = runCatching {
            Bitmap.createBitmap(
                viewVisibleRect.width(), viewVisibleRect.height(),
                config
            )
        }.getOrElse {
            screenshotListener.onFailed()
            return
        }
        val callback = PixelCopyListener(screenshotListener, bitmap)

        // Any failure of the copy request is reported as a failed screenshot
        runCatching {
            PixelCopy.request(
                window,
                viewVisibleRect,
                bitmap,
                callback,
                handler
            )
        }.onFailure {
            screenshotListener.onFailed()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    class PixelCopyListener(
        private val listener: ScreenshotListener,
        private val bitmap: Bitmap
    ) : PixelCopy.OnPixelCopyFinishedListener {

        /**
         * Only PixelCopy.SUCCESS hands the filled bitmap on; every other result code becomes
         * onFailed.
         */
        override fun onPixelCopyFinished(copyResult: Int) {
            if (copyResult == PixelCopy.SUCCESS) {
                listener.onCaptured(bitmap)
            } else {
                listener.onFailed()
            }
        }
    }
}
