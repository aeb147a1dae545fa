package ads.utils

import android.view.View

/**
 * Listener for invoking a click action.
 */
internal class InvokingClickListener(
    private val action: () -> Unit
) : View.OnClickListener {
    /**
     * Ignores the clicked view and only runs the action.
     */
    override fun onClick(view: View?) {
        action.invoke()
    }
}
