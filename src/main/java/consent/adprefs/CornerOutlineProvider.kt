/*
 * Builds a view's clipping outline from position and a fixed radius. position is a var, so the
 * provider of a reused row can be reassigned, and getOutline reads it again on each call.
 */
package consent.adprefs

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds the corners of a row by its [position] in its run: the top ones for TOP, the bottom
 * ones for BOTTOM, all for ALL, none for NONE.
 */
internal class CornerOutlineProvider(
    var position: DividerPosition,
    private val cornerRadius: Float,
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        // The radius is rounded down to whole pixels for the offsets, while the corners themselves
        // still use the float radius.
        val radius = cornerRadius.toInt()
        // The rounded rect reaches past the edge that stays square, so only the other edge's
        // corners show rounded.
        when (position) {
            DividerPosition.NONE -> outline.setRect(0, 0, view.width, view.height)
            DividerPosition.TOP -> outline.setRoundRect(0, 0, view.width, view.height + radius, cornerRadius)
            // Example: a row 100 px tall with radius 12 gets a rect from -12 to 100, so its top
            // corners fall outside the view and only the bottom corners show rounded.
            DividerPosition.BOTTOM -> outline.setRoundRect(0, -radius, view.width, view.height, cornerRadius)
            DividerPosition.ALL -> outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }
}
