/*
 * Adapts a start callback to the three-method animation listener; end and repeat do nothing.
 */
package rk

import android.view.animation.Animation

/**
 * Animation listener that only reacts to the start of the animation.
 */
class OnAnimationStartListener(private val onStart: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = onStart()
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
