/*
 * Clears a view's click listener when it is detached from its window and unregisters itself from
 * the container at that moment.
 */
package ads.utils

import android.view.View
import android.widget.FrameLayout

internal class ClickListenerDetacher(private val container: FrameLayout) :
    View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {

    }

    override fun onViewDetachedFromWindow(view: View) {
        container.removeOnAttachStateChangeListener(this)
        view.setOnClickListener(null)
    }
}
