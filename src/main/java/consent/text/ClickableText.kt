/*
 * Swaps every URL span for a clickable span over the same range, so a tap hands the URL to the
 * callback.
 */
package consent.text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/**
 * [text] with each of its links calling [onLinkClick] with the link's URL instead of opening it.
 */
class ClickableText(text: CharSequence, onLinkClick: (String) -> Unit) : SpannableString(text) {
    init {
        // The spans are collected once before the loop, so removing and adding spans inside it
        // does not disturb the iteration; text without links is left unchanged.
        for (span in getSpans(0, length, URLSpan::class.java)) {
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            // The URL span is removed first, because otherwise two clickable spans would cover the
            // same characters.
            removeSpan(span)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onLinkClick(span.url)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
