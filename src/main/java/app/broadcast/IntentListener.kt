/*
 * Callback that receives an intent, which may be null, from a broadcaster.
 */
package app.broadcast

import android.content.Intent

internal interface IntentListener {
    fun onIntent(intent: Intent?)
}
