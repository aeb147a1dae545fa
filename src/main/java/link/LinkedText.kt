/*
 * Rewrites a text's URL spans into click handlers that report the link to a callback.
 */
package link

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/** The text with each link span replaced by one that hands the link's url to [listener]. */
class LinkedText(text: CharSequence, listener: (String) -> Unit) : SpannableString(text) {
    init {
        // Each URL span is swapped for a ClickableSpan over the same range, so a tap hands the url
        // to the callback instead of the span opening it. Text without links is copied unchanged.
        for (span in getSpans(0, length, URLSpan::class.java)) {
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            removeSpan(span)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener(span.url)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
