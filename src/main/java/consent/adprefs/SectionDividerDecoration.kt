/*
 * Item decoration that groups consecutive rows whose view type is in selectedIds into card
 * sections. For each visible child, getItemPosition compares its type with the rows just above and
 * below to pick a DividerPosition. onDraw passes that position to a CornerOutlineProvider that
 * shapes the row's outline, and onDrawOver draws a divider line under selected rows marked NONE or
 * TOP. Neighbours are looked up by adapter position among attached holders, so an off-screen
 * neighbour counts as not selected.
 */
package consent.adprefs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.cross.logic.puzzle.R
import kotlin.math.roundToInt

internal class SectionDividerDecoration(
    context: Context,
    private val selectedIds: Set<Int>,
) : RecyclerView.ItemDecoration() {

    private val cornerRadius = context.resources.getDimension(R.dimen.eb_consent_adPrefs_cardCornerRadius)
    private val dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.eb_consent_list_divider)!!

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (0 until parent.childCount)
            .map { parent.getChildAt(it) }
            .forEach { view ->
                val itemPosition = getItemPosition(parent, view)
                val provider = view.outlineProvider
                if (provider is CornerOutlineProvider && provider.position != itemPosition) {
                    provider.position = itemPosition
                    view.invalidateOutline()
                } else {
                    view.outlineProvider = CornerOutlineProvider(itemPosition, cornerRadius)
                    view.clipToOutline = true
                }
            }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val bounds = Rect()
        // The drawable's left padding insets the divider from the row's left edge.
        dividerDrawable.getPadding(bounds)
        (0 until parent.childCount).forEach {
            val child = parent.getChildAt(it)
            val type = parent.getChildViewHolder(child).itemViewType
            val itemPosition = getItemPosition(parent, child)
            // Selected rows marked NONE sit between two selected neighbours, and TOP starts a
            // section; ALL and BOTTOM rows end a section and get no line.
            if (type in selectedIds && (itemPosition == DividerPosition.NONE || itemPosition == DividerPosition.TOP)) {
                val r2 = Rect()
                parent.getDecoratedBoundsWithMargins(child, r2)
                val left = child.left + bounds.left
                val right = child.right
                // Adding translationY keeps the line under the row while the row is animating.
                val top = r2.bottom + child.translationY.roundToInt()
                dividerDrawable.setBounds(left, top - dividerDrawable.intrinsicHeight, right, top)
                dividerDrawable.draw(canvas)
            }
        }
        canvas.restore()
    }

    private fun getItemPosition(parent: RecyclerView, view: View): DividerPosition {
        val holder = parent.getChildViewHolder(view)
        val currentType = holder.itemViewType
        // A missing neighbour, such as the one above the first row, gives a null type, which
        // isSelectedType treats as not selected.
        val previousType = parent.findViewHolderForAdapterPosition(holder.bindingAdapterPosition - 1)?.itemViewType
        val nextType = parent.findViewHolderForAdapterPosition(holder.bindingAdapterPosition + 1)?.itemViewType

        // Example: types header, A, A, A with A selected give TOP, NONE, BOTTOM to the three A
        // rows, and a lone A between headers gives ALL.
        return if (currentType !in selectedIds) {
            DividerPosition.NONE
        } else {
            if (!isSelectedType(previousType) && !isSelectedType(nextType)) {
                DividerPosition.ALL
            } else if (isSelectedType(previousType) && !isSelectedType(nextType)) {
                DividerPosition.BOTTOM
            } else if (!isSelectedType(previousType) && isSelectedType(nextType)) {
                DividerPosition.TOP
            } else {
                DividerPosition.NONE
            }
        }
    }

    private fun isSelectedType(adapterPosition: Int?): Boolean {
        return adapterPosition in selectedIds
    }
}
