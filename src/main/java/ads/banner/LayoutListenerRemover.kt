/*
 * Cancellation callback that detaches a global layout listener from a view, skipping removal once
 * the view's tree observer is no longer alive.
 */
package ads.banner

import android.view.View
import android.view.ViewTreeObserver

internal class LayoutListenerRemover(
    private val view: View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        view.viewTreeObserver
            ?.takeIf { it.isAlive }
            ?.removeOnGlobalLayoutListener(listener)
    }
}
