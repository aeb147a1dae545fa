/*
 * Listener that pins a row's height while its expand/collapse height animation runs. It then
 * restores wrap-content height and, on a normal finish, hides the content of collapsed items and
 * clears the holder's animator.
 */
package consent.adprefs

import android.animation.Animator
import android.view.View
import android.view.ViewGroup

internal class ExpandAnimatorListener(
    private val targetView: View,
    private val targetHeight: Int,
    item: Expandable,
    private val viewHolder: ExpandableViewHolder<*, *>,
) : Animator.AnimatorListener {

    /**
     * Set on cancel so the end callback that follows a cancel leaves content visibility and
     * heightAnimator alone.
     */
    private var cancelled = false
    private val item = item as ListItem

    override fun onAnimationStart(animation: Animator) {
        val layoutParams = targetView.layoutParams
        layoutParams.height = targetHeight
        targetView.layoutParams = layoutParams
        cancelled = false
    }

    override fun onAnimationEnd(animation: Animator) {
        val layoutParams = targetView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        targetView.layoutParams = layoutParams

        if (!cancelled) {
            if (!(item as Expandable).isExpanded) {
                viewHolder.contentView.visibility = View.GONE
            }
            viewHolder.heightAnimator = null
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
}
