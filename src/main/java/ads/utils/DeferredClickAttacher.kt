package ads.utils

import android.view.View
import android.widget.FrameLayout

/**
 * Listener for attaching click action when view becomes attached to a window.
 */
internal class DeferredClickAttacher(
    private val container: FrameLayout,
    private val clickAction: () -> Unit
) : View.OnAttachStateChangeListener {
    /**
     * Runs once: it unregisters itself from the container on the first attach before installing
     * the click listener on the attached view.
     */
    override fun onViewAttachedToWindow(view: View) {
        container.removeOnAttachStateChangeListener(this)
        view.setOnClickListener(InvokingClickListener(clickAction))
    }

    override fun onViewDetachedFromWindow(view: View) = Unit
}
