/*
 * Keeps one main-looper handler for posting adapter work, and converts dp to pixels.
 */
package com.ironsource.adapters.custom.levelplayinmobi

import android.content.res.Resources
import android.os.Handler
import android.os.Looper

import kotlin.math.roundToInt

/**
 * UI-thread and size helpers of the InMobi custom adapter.
 */
internal object LevelPlay {
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Always posts, even from the UI thread, so tasks run in the order they were posted.
     */
    fun postOnUIThread(task: () -> Unit) {
        uiHandler.post(task)
    }

    /**
     * Uses the system display metrics: 50 dp at density 2.75 is 137.5, which rounds to 138 pixels.
     */
    fun dpToPixels(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
