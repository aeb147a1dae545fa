/*
 * Builds a styled consent text: the action texts are made first, then substituted into the
 * unformatted template, so their spans survive.
 */
package uitext

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import androidx.annotation.StringRes

/**
 * A consent text: the string [textResId] whose format arguments are filled, in order, with the
 * texts of [actions]; a [TextAction.UrlLink] argument becomes a link to its action.
 */
class TitleSpec(@StringRes val textResId: Int, vararg val actions: TextAction) {

    fun toText(resourceProvider: ResourceProvider): CharSequence {
        val args = actions.map { action ->
            when (action) {
                is TextAction.UrlLink -> {
                    val text = resourceProvider.getString(action.textResId)
                    SpannableStringBuilder(text).apply {
                        setSpan(URLSpan(action.action), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                is TextAction.Custom -> action.text(resourceProvider)
            }
        }
        // getString without arguments does not format, so the %n$s placeholders stay in place for
        // the replacement below.
        val template = resourceProvider.getString(textResId)
        if (args.isEmpty()) return template
        // Each %n$s of the template is replaced by its argument with the argument's spans kept.
        val result = SpannableStringBuilder(template)
        args.forEachIndexed { index, arg ->
            val placeholder = "%${index + 1}\$s"
            // For "Read %1$s" with one link, %1$s at index 5 is replaced by the linked text; only
            // the first occurrence is replaced, and a missing placeholder skips its argument.
            val start = result.indexOf(placeholder)
            if (start >= 0) result.replace(start, start + placeholder.length, arg)
        }
        return result
    }
}
