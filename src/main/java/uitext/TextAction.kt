package uitext

import androidx.annotation.StringRes

/**
 * A link inside a consent text: its own text, and the action it opens when tapped.
 */
sealed class TextAction {

    /** A text resource linked to [action] (a link action name, see LinkAction.parse). */
    class UrlLink(@StringRes val textResId: Int, val action: String) : TextAction()

    /** A text the screen builds itself, not a link. */
    class Custom(val text: (ResourceProvider) -> CharSequence) : TextAction()
}
