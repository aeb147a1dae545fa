/*
 * Supplies values for deferred creation, picked by kind: a consent view model factory, a helper
 * result, a cache file for an app-closed event, or a trimmed sub-list of lines.
 */
package app.consent.lambda

import androidx.core.content.IntentCompat
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.moloco.sdk.internal.publisher.H
import app.ads.predicted.PredictedEventTrackerImpl
import time.TimeProvider
import java.io.File

class LazyProvider(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as ConsentActivity
                ConsentViewModelFactory(
                    activity.consent,
                    IntentCompat.getSerializableExtra(
                        activity.intent,
                        "mode",
                        ConsentMode::class.java,
                    ) ?: ConsentMode.NORMAL,
                    TimeProvider(),
                )
            }
            1 -> H.b(target as H)
            2 -> {
                val tracker = target as PredictedEventTrackerImpl
                val cacheDir = File(tracker.context.cacheDir, "events")
                // The events directory is created under the cache dir if absent; the returned file
                // itself is not created here.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }
                File(cacheDir, "app_closed.json")
            }
            else -> {
                // Drops a blank first and a blank last entry
                val lines = target as ArrayList<*>
                if (lines.isEmpty()) {
                    emptyList<Any?>()
                } else {
                    val beginIndex =
                        if ((lines.first() as CharSequence).length == 0 && lines.size > 1) {
                            1
                        } else {
                            0
                        }
                    val endIndex =
                        if ((lines.last() as CharSequence).length == 0) {
                            lines.lastIndex
                        } else {
                            (lines.lastIndex + 1)
                        }
                    lines.subList(beginIndex, endIndex)
                }
            }
        }
    }
}
