/*
 * Off the main thread the block is queued on the main looper, so it runs after this function has
 * returned.
 */
package app.threading

import android.os.Handler
import android.os.Looper

/** Runs [block] at once on the main thread, else posts it there. */
fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
