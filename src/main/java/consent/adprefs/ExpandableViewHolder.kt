package consent.adprefs

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.annotation.CallSuper
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.animation.DetachAnimationCanceller
import app.ui.animation.HeightAnimationListener

/**
 * Base view holder used to expand/collapse items.
 * All implementations must provide view used to show expand/collapse status
 * and the content view shown only when expanded.
 */
internal abstract class ExpandableViewHolder<DataT : Expandable, ViewModelT>(
    view: View
) : RecyclerView.ViewHolder(view) {

    /**
     * Animator used to change view holder size on expand/collapse change.
     */
    var heightAnimator: ValueAnimator? = null

    /**
     * SubView holding extra data displayed only when expanded state is true.
     */
    abstract val contentView: View

    /**
     * ImageView that changes state based on [Expandable.isExpanded].
     */
    abstract val iconView: ImageView

    /**
     * Called every time item from data source is bound to view holder.
     * If a subclass overrides this method, it should call the super implementation.
     */
    @CallSuper
    open fun bind(item: Expandable) {
        // Tags the bound item so a rebind of that same item can animate instead of snapping.
        val isSameItem = itemView.tag == item
        itemView.tag = item
        iconView.isActivated = item.isExpanded

        if ((contentView.isVisible != item.isExpanded && isSameItem) || heightAnimator != null) {
            // if height animation is in progress or expanded changed with same item,
            // Then bind with animation
            val startHeight = itemView.height
            // Visibility is set to the target state only to measure the end height.
            contentView.isVisible = item.isExpanded

            itemView.measure(
                View.MeasureSpec.makeMeasureSpec(itemView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            val endHeight = itemView.measuredHeight
            if (!item.isExpanded) {
                // On collapse, content stays visible during the shrink and is hidden when the
                // animation ends.
                contentView.isVisible = true
            }

            val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
                if (itemView.isAttachedToWindow) {
                    itemView.addOnAttachStateChangeListener(
                        DetachAnimationCanceller(itemView, this)
                    )
                } else {
                    // A detached view cannot animate, so the animator is ended at once.
                    if (isRunning) end()
                }

                addUpdateListener(HeightAnimationListener(itemView, contentView))
                addListener(ExpandAnimatorListener(itemView, startHeight, item, this@ExpandableViewHolder))
                duration = 300L
            }

            // A running animation is cancelled, and the new one starts from the current height.
            heightAnimator?.cancel()
            heightAnimator = animator

            animator.start()
        } else if (!isSameItem) {
            // bind without animations
            contentView.isGone = !item.isExpanded
        }
    }
}
