/*
 * On each animation frame, sets the target view's height from the animator's value and asks the
 * container to lay out again.
 */
package app.ui.animation

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class HeightAnimationListener(private val target: View, private val container: View) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        target.let { v ->
            val newHeight = valueAnimator.animatedValue as Int
            val layoutParams = v.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = newHeight
            v.layoutParams = layoutParams
            container.requestLayout()
        }
    }
}
