/*
 * Holds three no-argument bodies picked by kind: showing an activity's background, forwarding to a
 * drag observer helper, and reading a request url's query.
 */
package app.consent.lambda

import androidx.compose.foundation.text.LongPressTextDragObserverKt
import androidx.compose.foundation.text.TextDragObserver
import com.lorrafen.consent2.ui.consent.ConsentActivity
import http.PluginRequest

class DeferredAction(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as ConsentActivity
                activity.showBackground()
                Unit
            }
            1 -> LongPressTextDragObserverKt.d(target as TextDragObserver)
            else -> {
                // Query part of the url, between '?' and '#'
                val request = target as PluginRequest
                val str = request.url
                val delimiterIndex = str.indexOf('?') + 1
                // indexOf gives -1 when there is no '?', which the +1 turns into 0, so such a url
                // yields an empty string; for example, "a?b=1#top" and "a?b=1" both give "b=1".
                if (delimiterIndex == 0) {
                    ""
                } else {
                    val endIndex = str.indexOf('#', delimiterIndex)
                    if (endIndex == -1) {
                        str.substring(delimiterIndex)
                    } else {
                        str.substring(delimiterIndex, endIndex)
                    }
                }
            }
        }
    }
}
