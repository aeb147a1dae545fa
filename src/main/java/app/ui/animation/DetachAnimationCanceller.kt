/*
 * Ends a running animator once its view detaches from the window. It removes itself first, so it
 * acts only on the first detach.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View

class DetachAnimationCanceller(
    val view: View,
    val animator: ValueAnimator
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}
    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)

        animator.run { if (isRunning) end() }
    }
}
